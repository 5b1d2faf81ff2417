/*
 * Application class whose base class sets up multidex support.
 */
package games.spearmint.blockkitty;

import androidx.multidex.MultiDexApplication;

public class Game extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
