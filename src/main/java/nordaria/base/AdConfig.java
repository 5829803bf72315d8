/*
 * Mutable parameter holder for one native ad load: accepted size, ad id, refresh flag and count,
 * which defaults to 2 until a loader overwrites it.
 */
package nordaria.base;

public class AdConfig {
    public int width;
    public int height;
    public String adId;
    public boolean refreshPrevious;
    public int adCount = 2;

    public AdConfig() {

    }

    public int getAdCount() {
        return adCount;
    }

    public boolean isRefreshPrevious() {
        return refreshPrevious;
    }

    public void setRefreshPrevious(boolean refreshPrevious) {
        this.refreshPrevious = refreshPrevious;
    }

}
