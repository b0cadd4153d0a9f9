// Stand-in for the event-analytics SDK (not served): a login event with its method.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
    public LoginEvent putMethod(String method) {
        return putCustomAttribute("method", method);
    }

    @Override
    public String getName() {
        return "login";
    }
}
