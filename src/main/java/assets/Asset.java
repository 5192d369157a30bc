package assets;

/**
 * An item of an assetlist.AssetAdapter; a tap hands it to the adapter's onItemClick
 * (app.dialog4.ClickHandler, default type).
 */
public class Asset {
}
