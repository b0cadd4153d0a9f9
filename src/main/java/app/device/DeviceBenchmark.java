package app.device;

import android.os.SystemClock;

/**
 * Runs five short timed loops, each doing a different kind of arithmetic, and joins their counters
 * into one digit string that reflects how fast the device is. Each loop reads the uptime clock and
 * stops once more than 2 ms have passed, so the counts measure work done in that window rather
 * than a fixed amount of work. If anything throws, the method returns a fallback string loaded in
 * the static initializer.
 */
public abstract class DeviceBenchmark {

    static {
        initFallback(false);
    }

    public static String runBenchmark() {
        try {
            int vrun = 0;

            long start = SystemClock.uptimeMillis();
            int prime = 4508713;
            int vbotik = 0;
            // The clock is read only every 100 iterations to keep timing cost out of the
            // measurement; vbotik counts completed iterations, and op4 is that count divided by
            // 100.
            for (int i = 1; i < 1000000; i++) {
                int mod = prime % i;
                if ((mod * 11) % i == 0) {
                    vrun++;
                }
                if (i % 100 == 0) {
                    if (SystemClock.uptimeMillis() - start > 2L) {
                        break;
                    }
                }
                vbotik++;
            }
            int op4 = vbotik / 100;

            int vlast = 0;
            int cycles = 1000000;
            float val = 33.34f;
            start = SystemClock.uptimeMillis();
            vbotik = 0;
            for (int i = 1; i < cycles; i++) {
                val += i;
                float temp = val * 19.239f;
                temp /= 3.56f;
                if (temp < 10000f) {
                    vlast++;
                }
                if (i % 100 == 0) {
                    if (SystemClock.uptimeMillis() - start > 2L) {
                        break;
                    }
                }
                vbotik++;
            }
            int op3 = vbotik / 100;

            int vmonitor = 0;
            cycles = 1000000;
            double s = 1.0;
            start = SystemClock.uptimeMillis();
            vbotik = 0;
            // s is a double counter, cast to int only for the every-100 clock check; Math.sqrt(s)
            // exceeds 30 once s passes 900.
            for (; s < cycles; s++) {
                if (Math.sqrt(s) > 30.0) {
                    vmonitor++;
                }
                if ((int) s % 100 == 0) {
                    if (SystemClock.uptimeMillis() - start > 2L) {
                        break;
                    }
                }
                vbotik++;
            }
            int op1 = vbotik / 100;

            int vmessager = 0;
            cycles = 1000000;
            start = SystemClock.uptimeMillis();
            vbotik = 0;
            for (int i = 1; i < cycles; i++) {
                double value = 0;
                // i / 1000000 is integer division, so each argument is 0 and value becomes
                // acos(0), about 1.571, which is above 1.5; vmessager therefore equals the number
                // of iterations run.
                value += Math.acos(i / 1000000);
                value += Math.asin(i / 1000000);
                value += Math.atan(i / 1000000);
                if (value > 1.5) {
                    vmessager++;
                }
                if (i % 100 == 0) {
                    if (SystemClock.uptimeMillis() - start > 2L) {
                        break;
                    }
                }
                vbotik++;
            }
            int op2 = vbotik / 100;

            cycles = 1000000;
            start = SystemClock.uptimeMillis();
            vbotik = 0;
            // This loop reads the clock on every pass, so op5 is the raw number of clock reads in
            // about 2 ms and is not divided by 100.
            for (int i = 1; i < cycles; i++) {
                if (SystemClock.uptimeMillis() - start > 2L) {
                    break;
                }
                vbotik++;
            }
            int op5 = vbotik;

            // The nine numbers are joined with no separator in the order vrun, op4, vlast, op3,
            // vmonitor, op1, vmessager, op2, op5, so 12, 3 and 45 would give "12345" and cannot be
            // split apart again.
            String result = "" + vrun + "" + op4 + "" + vlast + "" + op3 + "" + vmonitor + "" + op1 + "" + vmessager + "" + op2 + "" + op5;

            return result;
        } catch (Exception ex) {
            ErrorLogger.report( ex);
            return fallbackResult;
        }
    }

    static String fallbackResult;

    /**
     * Passing true only reruns the assignment once with false beforehand.
     */
    public static void initFallback(boolean alsoCallLinkedInit) {
        if (alsoCallLinkedInit) {
            initFallback(false);
        }
        
        fallbackResult = UsageEntry.decrypt("");
    
    }
}
