/*
 * React Native activity hosting the app; it adds nothing to ReactActivity.
 */
package cn.pelradex.podcast;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
}
