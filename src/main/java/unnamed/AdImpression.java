package unnamed;

// Which ad was shown.
public class AdImpression {
    public final String adUnitId;

    public AdImpression(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
