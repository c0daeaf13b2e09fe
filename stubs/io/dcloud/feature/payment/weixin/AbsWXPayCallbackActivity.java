// Stand-in for the uni-app host (no registry serves it): the activity WeChat returns to after a payment.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;

public class AbsWXPayCallbackActivity extends Activity {
}
