// Stand-in for the ad service's listener of a full-screen ad. The ad service is not rebuilt here.
package unnamed;

public interface FullScreenAdListener {
    void onAdClosed();

    void onAdOpened();

    void onAdLoaded();
}
