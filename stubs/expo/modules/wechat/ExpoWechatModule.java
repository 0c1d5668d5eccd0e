// Stand-in for expo-wechat's ExpoWechatModule (WeChat sign-in is not rebuilt here): it keeps the
// callback intents it is handed, and a module created later takes the cached one.
package expo.modules.wechat;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class ExpoWechatModule {
  public static ExpoWechatModule moduleInstance;
  private static Intent cachedIntent;

  public final List<Intent> handledIntents = new ArrayList<>();

  public ExpoWechatModule() {
    moduleInstance = this;
    if (cachedIntent != null) {
      handleIntent(cachedIntent);
      cachedIntent = null;
    }
  }

  public static void cacheIntent(Intent intent) {
    cachedIntent = intent;
  }

  public void handleIntent(Intent intent) {
    handledIntents.add(intent);
  }
}
