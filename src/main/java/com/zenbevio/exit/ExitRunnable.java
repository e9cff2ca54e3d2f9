/*
 * Package-private Runnable whose run ends the whole JVM process with status zero.
 */
package com.zenbevio.exit;

final class ExitRunnable implements Runnable {
    @Override public void run() {
        System.exit(0);
    }
}
