/*
 * Provides the English texts, which serve twice: as the bundle for English locales and as the base
 * bundle that every other language falls back to, because BundleMessages.getContents returns this
 * same array. Its key set is the widest of the three tables, since it also holds "url", which the
 * German and Greek tables lack.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.ListResourceBundle;

/**
 * For an English request this class's parent is the base BundleMessages, whose rows are the same
 * array. A key missing here is therefore missing everywhere, and getMessage throws for it.
 */
public class BundleMessages_en extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return contents;
    }


    /**
     * Kept package-private rather than private so that BundleMessages in the same package can
     * return it directly. Making it private would stop the base bundle from compiling. A key added
     * here also becomes available, in English, to every other locale through the parent fallback.
     */
    static final Object[][] contents= {

        {"help",	"<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Add object tool</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the tool we can stick point objects on the map. For each object we can define a map symbol, a title, a short description and any accompanying information in the form of attachments. A newly created object is added in the selected object category under <font color=\"#3366FF\">'Objects'</font> in the <font color=\"#3366FF\">Explorer</font> area.<br>The add object tool is deactivated during 3D navigation.</font></body></html>"},

        {"tip",	"Edit geographic features"},

        {"titleins",	"Insert object"},

        {"titleedit",	"Edit object"},

        {"library",	"Clip art..."},

        {"browse",	"From file..."},

        {"ok",	"OK"},

        {"cancel",	"Cancel"},

        {"attachfile",	"Attach a file"},

        {"delattach",	"Delete"},

        {"errname",	"You should provide a name to your object!"},

        {"errtable",	"You should select an icon for your object!"},

        {"hyperlinkins",	"Insert hyperlink"},

        {"url",	"URL"},

        {"description",	"Description"},

        {"delete",	"Remove"},

        {"confirmdelete",	"Do you want to remove the object?"},

        {"yes",	"Yes"},

        {"no",	"No"},

        {"edit",	"Edit"},

        {"%gfLocalizedName%",	"Object"},

        {"infinity",	"Infinity"},

        {"visiblerange",	"The group of objects is visible in the following height range"},

        {"visiblerangefrom",	"From"},

        {"visiblerangeto",	"To"},

        {"viewfrom",	"Specific height"},

        {"km",	"km"},

        {"showlabels",	"Show object labels in the map"},

        {"tabledef",	"Redefine attribute data and label fields"},

        {"true",	"True"},

        {"false",	"False"},

        {"td.title",	"Group attribute data definition:"},

        {"td.more",	"More"},

        {"td.delfield",	"Remove field"},

        {"td.name",	"Name"},

        {"td.type",	"type"},

        {"td.defvalue",	"Default value(optional)"},

        {"td.alphanum",	"Text"},

        {"td.integer",	"Integer number"},

        {"td.number",	"Decimal number"},

        {"td.boolean",	"Yes/No"},

        {"td.icon",	"Icon"},

        {"td.fileattach",	"File attachments"},

        {"td.label",	"Lbl"},

        {"td.labeltip",	"The value of this field will appear in each object label"},
    };
}
