/*
 * Filters the items of a collection by their attribute values in the layer's database: each field
 * is paired with the text at the same index, and an item passes only when every paired value
 * contains its text.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.TableFilter;
import gr.cydetro.map.model.database.LayerDatabaseLink;

import java.util.Locale;

/**
 * Lets through the features of a layer whose attributes contain the given
 * texts: every (field, text) condition must hold.
 */
class AttributeFilter extends TableFilter {

    final String[] fields;
    final String[] texts;
    final boolean matchCase;

    AttributeFilter(CollectionModel domain, String[] fields, String[] texts, boolean matchCase) {
        super(domain);
        this.fields = fields;
        this.texts = texts;
        this.matchCase = matchCase;
    }

    public boolean isPassing(CollectionItem item) {
        // A domain that is not a Layer, or a layer without a database link, rejects every item.
        LayerDatabaseLink link = domain instanceof Layer ? ((Layer) domain).getDatabaseLink() : null;
        if (link == null) {
            return false;
        }
        for (int i = 0; i < fields.length; i++) {
            Object value = link.getValueAt(fields[i], item.getID());
            // A missing value fails the condition; with empty arrays, every item of a linked layer
            // passes.
            if (value == null || !contains(value.toString(), texts[i])) {
                return false;
            }
        }
        return true;
    }

    private boolean contains(String value, String text) {
        if (matchCase) {
            return value.contains(text);
        }
        // Both sides are lowercased with the default locale: with matchCase off, the value Athens
        // and the text ath pass; with it on, they do not.
        return value.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()));
    }

    @Override
    public Object clone() {
        // The arrays are cloned, so later changes to the copy's arrays do not touch this filter.
        AttributeFilter f = new AttributeFilter(domain, fields.clone(), texts.clone(), matchCase);
        f.setName(getName());
        f.setEnabled(isEnabled());
        return f;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AttributeFilter)) {
            return false;
        }
        AttributeFilter f = (AttributeFilter) o;
        return f.domain == domain && f.matchCase == matchCase && java.util.Arrays.equals(f.fields, fields)
                && java.util.Arrays.equals(f.texts, texts);
    }

    @Override
    public int hashCode() {
        // Domain and matchCase are left out of the hash; equal filters still hash the same, since
        // equals requires equal arrays.
        return java.util.Arrays.hashCode(fields) ^ java.util.Arrays.hashCode(texts);
    }
}
