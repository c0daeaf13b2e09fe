// Stand-in for the uni-app host (no registry serves it): the host hands one in to return data to JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
