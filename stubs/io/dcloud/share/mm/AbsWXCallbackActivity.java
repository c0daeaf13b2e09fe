// Stand-in for the uni-app host (no registry serves it): the activity WeChat returns to after a share.
package io.dcloud.share.mm;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
