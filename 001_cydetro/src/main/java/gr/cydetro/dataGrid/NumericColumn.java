package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.CurrencyField;
import gr.cydetro.utils.currency.CurrencyManager;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

/**
 * Column controller of the numeric fields: keeps the renderer's currency, percentage and fraction
 * digit settings, and saves them.
 */
public abstract class NumericColumn extends DataGrid.Column {

    /** The numeric renderer of the column */
    DBCellRenderer renderer;

    DBCellRenderer getRenderer() {
        return renderer;
    }

    /** Stores the display settings of the column in the map */
    public void recordState(PrimitiveHashMap map) {
        // These keys must match the ones applyState reads.
        map.put("currency", renderer.currency);
        map.put("currencyDisplayMode", renderer.currencyDisplayMode);
        map.put("maximumFractionDigits", renderer.maximumFractionDigits);
        map.put("percentageFormatUsed", renderer.percentageFormatUsed);
    }

    public PrimitiveHashMap recordState() {
        PrimitiveHashMap map = new PrimitiveHashMap(1);
        recordState(map);
        return map;
    }

    public void applyState(StorageStructure state) {
        // A missing key keeps the current value. The currency goes through setCurrency so that the
        // symbol is refreshed and non-currency fields are forced to -1.
        setCurrency(state.get("currency", renderer.currency));
        renderer.currencyDisplayMode = state.get("currencyDisplayMode", renderer.currencyDisplayMode);
        renderer.maximumFractionDigits = state.get("maximumFractionDigits", renderer.maximumFractionDigits);
        renderer.percentageFormatUsed = state.get("percentageFormatUsed", renderer.percentageFormatUsed);
    }

    /**
     * Shows the values in the currency (a CurrencyManager code), or without currency for -1. A
     * field that is no currency field keeps no currency.
     */
    public void setCurrency(int currency) {
        if (!(tableField instanceof CurrencyField)) {
            currency = -1;
        }
        renderer.currency = currency;
        // The symbol is stored once here, so it is not looked up for every cell.
        renderer.currencySymbol = currency == -1 ? "" : CurrencyManager.getCurrencyManager().getSymbol(currency);
        // Repaints only once the column is attached to a shown table.
        if (tableColumn != null && dbTable.jTable != null) {
            dbTable.jTable.repaint();
        }
    }

    public int getCurrency() {
        return renderer.currency;
    }
}
