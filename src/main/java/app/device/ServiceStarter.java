/*
 * Starts the CYFWebViewService from an Application and keeps a token, extras, status and endpoint
 * for it. The constructor and init() store the application, key and endpoint, and launch the
 * service when d_2.r() is true and no instance is already running. setToken() stores a token and
 * runs start(). reset() runs stop() and then clears the token, extras and status, while shutdown()
 * publishes the endpoint, passes 15 to T() and clears the same fields. start() and stop() each
 * mark SLdWRr active or inactive, publish the endpoint and pass a numeric code to T(), choosing
 * the code from what D() returns.
 */
package app.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;

import com.cyberfend.cyfsecurity.CYFWebViewService;

public class ServiceStarter {
    // Counters for the filler loops below; with these start values the guarded loops are skipped.
    public static int magicA = 4402;
    /**
     * Its start value 6456 lies just above the 6455 thresholds used below and equals 0x1938, so
     * each guard that tests it takes its direct path.
     */
    public static int magicB = 6456;
    private static final String logTag = ServiceStarter.class.toString();
    private Application application;
    private String apiKey;
    /**
     * Boolean flag that starts TRUE; while it is FALSE, getToken() and isReady() behave as if no
     * token were set, though the token stays stored.
     */
    private Boolean enabled = Boolean.TRUE;
    private String endpoint;
    private String[] extras;
    /**
     * Set only by publishEndpoint(), to whatever endpoint holds at that moment, null included; the
     * constructor resets it to null, init() does not.
     */
    private String lastEndpoint;
    private int status;
    /**
     * Stored by setToken() and cleared to null by reset() and shutdown(); read through getToken().
     */
    private String token;

    /**
     * Any exception from setup goes to ErrorLogger instead of escaping, so construction does not
     * fail; launchService() also swallows its own start errors.
     */
    public ServiceStarter(Application app, String apiKey, String endpoint) {
        try {
            this.application = app;
            this.apiKey = apiKey;
            this.endpoint = endpoint;
            this.lastEndpoint = null;
            launchService();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Marks SLdWRr inactive and publishes the endpoint before any code is chosen. When
     * ConnectivityChecker reports no connection the code is 6; otherwise it depends on D().
     */
    private void stop() {
        SLdWRr.getInstance().setActive(Boolean.FALSE);
        publishEndpoint();
        if (ConnectivityChecker.isConnected()) {
            // Fetched once for the D() == 2 check; the other branches call d_2.m() again.
            com.cyberfend.cyfsecurity.b_2 mobileAgent = com.cyberfend.cyfsecurity.d_2.m();
            // magicA starts at 4402, which equals 0x1132, so the XOR is zero and this loop is
            // skipped. Entered with any other value, every path in it loops without end, because
            // only the unchanged local sum is tested.
            if ((magicA ^ 0x1132) != 0) {
                while (true) {
                    int magicALocal = magicA;
                    int magicALocal2 = magicALocal + 26;
                    if (magicALocal2 != 38) {
                        if (magicALocal2 != 210) {
                            continue;
                        }
                        while (true) {
                            magicA = (magicA ^ 0x126a) + magicALocal;
                        }
                    }
                    while (true) {
                        magicA = ((magicA ^ 0xd78) >> 117) * 126;
                    }
                }
            }
            // The code goes to T() on the object from d_2.m(): 5 when D() returns 2, 7 when it
            // returns 4, and 8 for any other value.
            if (mobileAgent.D() == 2) {
                com.cyberfend.cyfsecurity.d_2.m().T(5);
                // With magicB at its start value 6456, each branch returns right after T(). The
                // loop below is reached only if magicB has been lowered to 6455 or less.
                if (magicB > 6455) {
                    return;
                }
            } else if (com.cyberfend.cyfsecurity.d_2.m().D() == 4) {
                com.cyberfend.cyfsecurity.d_2.m().T(7);
                if (magicB > 6455) {
                    return;
                }
            } else {
                com.cyberfend.cyfsecurity.d_2.m().T(8);
                if (magicB > 6455) {
                    return;
                }
            }
            // The only return inside this loop is the branch where magicB plus 39 equals 112;
            // every other sum loops again.
            while (true) {
                int magicBLocal = magicB;
                int magicBLocal2 = magicBLocal + 39;
                if (magicBLocal2 != 95) {
                    if (magicBLocal2 == 112) {
                        magicB = (magicBLocal ^ 0x7e5) >> 85;
                        return;
                    }
                    if (magicBLocal2 != 170) {
                        if (magicBLocal2 != 282) {
                            continue;
                        }
                    } else {
                        magicB = (magicBLocal >> 118) * 75;
                    }
                    magicB = (magicB >> 117) % 115;
                    if ((magicA ^ 0x1132) != 0) {
                        while (true) {
                            int magicALocal = magicA;
                            int magicALocal2 = magicALocal + 91;
                            if (magicALocal2 != 94) {
                                if (magicALocal2 != 276) {
                                    continue;
                                }
                                magicA = (magicALocal + magicALocal) % 5 ^ 0x523;
                            }
                            while (true) {
                                magicA >>= 31;
                            }
                        }
                    }
                }
                magicB = magicB >> 56 >> 109 ^ 0x84c;
                if ((magicA ^ 0x1132) != 0) {
                    while (true) {
                        int magicALocal = magicA;
                        if (magicALocal + 65 != 38) {
                            continue;
                        }
                        magicA = magicALocal * 112 >> 15 ^ 0x1035;
                    }
                }
            }
        } else {
            // With no connection, 6 is sent without asking D() for a value.
            com.cyberfend.cyfsecurity.d_2.m().T(6);
        }
    }

    /**
     * Launches only when d_2.r() is true and isServiceRunning() finds no instance, so a later
     * init() does not request a second start while the service runs. Start errors are swallowed,
     * leaving nothing to report.
     */
    private void launchService() {
        if (com.cyberfend.cyfsecurity.d_2.r() && !isServiceRunning()) {
            try {
                Intent intent = new Intent(this.application, CYFWebViewService.class);
                intent.putExtra(UsageEntry.decrypt(""), this.apiKey);
                intent.putExtra(UsageEntry.decrypt(""), this.endpoint);
                // SessionInfo.timestamp is sent as its decimal text, so 1234 becomes "1234".
                intent.putExtra(UsageEntry.decrypt(""), Long.toString(SessionInfo.timestamp));
                this.application.startService(intent);
            } catch (Exception unused) {
            }
        }
    }

    private boolean isServiceRunning() {
        try {
            // Scans up to Integer.MAX_VALUE running services and compares each class name with
            // CYFWebViewService's. Any exception ends the scan and yields false.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) this.application.getSystemService(UsageEntry.decrypt(""))).getRunningServices(Integer.MAX_VALUE)) {
                if (CYFWebViewService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * Copies endpoint into lastEndpoint even when it is null, so isReady() follows the latest
     * publish. Only a non-null endpoint is encoded and saved through PrefCache.
     */
    private void publishEndpoint() {
        String currentEndpoint = this.endpoint;
        this.lastEndpoint = currentEndpoint;
        if (currentEndpoint != null) {
            // With magicB at 6456 this guard is false, and execution goes straight to the save
            // below.
            if (magicB <= 6455) {
                while (true) {
                    int magicBLocal = magicB + 26;
                    if (magicBLocal != 94) {
                        if (magicBLocal != 99) {
                            continue;
                        }
                        do {
                            int magicBLocal2 = magicB >> 17;
                            if ((magicA ^ 0x1132) != 0) {
                                while (true) {
                                    int magicALocal = magicA;
                                    int magicALocal2 = magicALocal + 78;
                                    if (magicALocal2 != 9) {
                                        if (magicALocal2 != 16) {
                                            if (magicALocal2 != 34) {
                                                if (magicALocal2 != 159) {
                                                    continue;
                                                }
                                            } else {
                                                magicA = (magicALocal >> 5) * 22;
                                            }
                                            while (true) {
                                                magicA = (magicA >> 101) * 50 % 77;
                                            }
                                        }
                                        magicA = (magicALocal % 126 ^ 0x112b) + magicALocal;
                                        break;
                                    }
                                    magicA = (magicALocal >> 61) % 55 >> 43;
                                    break;
                                }
                            }
                            magicB = (magicBLocal2 ^ 0x675) * 28;
                        } while ((magicA ^ 0x1132) == 0);
                        while (true) {
                            int magicALocal = magicA;
                            int magicALocal2 = magicALocal + 65;
                            if (magicALocal2 != 27) {
                                if (magicALocal2 != 112) {
                                    if (magicALocal2 != 167) {
                                        continue;
                                    }
                                    while (true) {
                                        magicA = magicA % 95 ^ 0x10e2;
                                    }
                                }
                                while (true) {
                                    magicA = (magicA + magicALocal ^ 0xb0f) >> 67;
                                }
                            }
                            magicA = (magicALocal ^ 0xa40) % 94 % 17;
                        }
                    }
                    while (true) {
                        magicB = magicB * 24 % 95;
                        if (magicA <= 4401) {
                            while (true) {
                                int magicALocal = magicA;
                                int magicALocal2 = magicALocal + 52;
                                if (magicALocal2 != 55) {
                                    if (magicALocal2 != 126) {
                                        if (magicALocal2 != 262) {
                                            continue;
                                        }
                                        magicA = ((magicALocal >> 28) + magicALocal) % 97;
                                        break;
                                    }
                                    while (true) {
                                        magicA = (magicA ^ 0xfe9) >> 115;
                                    }
                                }
                                while (true) {
                                    magicA = (magicA >> 91) + magicALocal;
                                }
                            }
                        }
                    }
                }
            }
            PrefCache.getInstance().saveSecondValue(EndpointEncoder.encode(currentEndpoint));
        }
    }

    /**
     * Marks SLdWRr active and publishes the endpoint, then picks the code for T() from D(). A
     * value of 3 gives 11 and 2 gives 10; otherwise a null endpoint gives 9, and a non-null
     * endpoint gives 1 followed by b0().
     */
    private void start() {
        SLdWRr.getInstance().setActive(Boolean.TRUE);
        publishEndpoint();
        if (com.cyberfend.cyfsecurity.d_2.m().D() == 3) {
            com.cyberfend.cyfsecurity.d_2.m().T(11);
            // 0x1938 is 6456, magicB's start value, so the XOR is zero, this block is skipped and
            // start() ends after code 11.
            if ((magicB ^ 0x1938) != 0) {
                if ((magicA ^ 0x1132) != 0) {
                    while (true) {
                        int magicALocal = magicA;
                        int magicALocal2 = magicALocal + 39;
                        if (magicALocal2 == 90) {
                            break;
                        }
                        if (magicALocal2 != 221) {
                            if (magicALocal2 != 309) {
                                if (magicALocal2 != 442) {
                                    continue;
                                }
                                magicA = ((magicALocal >> 71) ^ 0x14fa) % 3;
                                break;
                            }
                            magicA = (magicALocal ^ 0x729) % 17;
                        }
                        while (true) {
                            magicA = (magicA + magicALocal) * 45 % 56;
                        }
                    }
                    while (true) {
                        magicA = magicA * 41 % 94 % 76;
                    }
                }
                while (true) {
                    int magicBLocal = magicB;
                    int magicBLocal2 = magicBLocal + 26;
                    if (magicBLocal2 != 54) {
                        if (magicBLocal2 != 62) {
                            if (magicBLocal2 != 234) {
                                continue;
                            }
                            while (true) {
                                magicB = magicB * 97 % 101 * 10;
                            }
                        }
                        while (true) {
                            magicB = (magicB + magicBLocal) % 39 >> 30;
                            if (magicA <= 4401) {
                                while (true) {
                                    int magicALocal = magicA;
                                    int magicALocal2 = magicALocal + 104;
                                    if (magicALocal2 != 32) {
                                        if (magicALocal2 != 211) {
                                            continue;
                                        }
                                        magicA = (magicALocal ^ 0xc2b) % 14 * 72;
                                        break;
                                    }
                                    magicA = magicALocal * 110 + magicALocal;
                                    break;
                                }
                            }
                        }
                    }
                    while (true) {
                        magicB = magicB >> 78 >> 62;
                    }
                }
            }
        } else if (com.cyberfend.cyfsecurity.d_2.m().D() == 2) {
            // magicA starts at 4402, so both guards around code 10 are false and only T(10) runs.
            if (magicA <= 4401) {
                int magicALocal;
                do {
                    magicALocal = magicA;
                } while (magicALocal + 65 != 87);
                magicA = magicALocal * 58 ^ 0xaad;
            }
            com.cyberfend.cyfsecurity.d_2.m().T(10);
            if (magicA <= 4401) {
                int magicALocal;
                do {
                    magicALocal = magicA;
                } while (magicALocal + 26 != 97);
                magicA = (magicALocal * 39 + magicALocal) % 18;
            }
        } else if (endpoint == null) {
            com.cyberfend.cyfsecurity.d_2.m().T(9);
        } else {
            com.cyberfend.cyfsecurity.d_2.m().T(1);
            com.cyberfend.cyfsecurity.d_2.m().b0();
        }
    }

    /**
     * Same steps as the constructor, except that lastEndpoint is left untouched, so the previously
     * published endpoint stays until the next publish.
     */
    public void init(Application app, String apiKey, String endpoint) {
        try {
            this.application = app;
            this.apiKey = apiKey;
            this.endpoint = endpoint;
            launchService();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Hides the token while disabled without clearing it, so re-enabling returns the stored token
     * again.
     */
    public String getToken() {
        return this.enabled ? this.token : null;
    }

    public String[] getExtras() {
        return this.extras;
    }

    /**
     * Boxes the int on each call, so a status that was never set reads as 0.
     */
    public Integer getStatus() {
        return Integer.valueOf(this.status);
    }

    public String getLastEndpoint() {
        return this.lastEndpoint;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    /**
     * True only after a publish of a non-null endpoint while an enabled token is set. For example,
     * with endpoint non-null, setToken("x") makes it true, because start() publishes the endpoint.
     */
    public Boolean isReady() {
        return Boolean.valueOf(this.lastEndpoint != null && getToken() != null);
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * stop() runs before the fields are cleared, so it still sees the old state; lastEndpoint is
     * republished, not cleared.
     */
    public void reset() {
        stop();
        this.token = null;
        this.extras = null;
        this.status = 0;
    }

    /**
     * The token is stored before start() runs, so start() sees it; passing null still runs
     * start().
     */
    public void setToken(String token) {
        this.token = token;
        start();
    }

    public void setExtras(String[] extras) {
        this.extras = extras;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Unlike reset(), this skips SLdWRr and the connectivity check; it publishes the endpoint and
     * always passes 15 to T() before clearing the fields.
     */
    public void shutdown() {
        publishEndpoint();
        com.cyberfend.cyfsecurity.d_2.m().T(15);
        this.token = null;
        this.extras = null;
        this.status = 0;
    }
}
