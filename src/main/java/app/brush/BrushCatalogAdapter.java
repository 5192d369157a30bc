package app.brush;

/**
 * Holds the BrushCatalog that BrushPresets fills, for the lists that show its brushes.
 */
public class BrushCatalogAdapter {
    public final BrushCatalog catalog;

    public BrushCatalogAdapter(BrushCatalog catalog) {
        this.catalog = catalog;
    }
}
