/*
 * Plain stand-in for Baidu Frontia's application base (a push/cloud SDK that can't be had here).
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
