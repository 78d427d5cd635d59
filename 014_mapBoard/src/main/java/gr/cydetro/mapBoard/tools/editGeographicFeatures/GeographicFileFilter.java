package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A FileFilter that accepts all directories and the files whose
 * extension matches one of the filter's extensions.
 */
final class GeographicFileFilter extends FileFilter {
    /**The loader that owns this filter*/
    final IconFileLoader loader;
    
    /**
     * Create a new GeographicFileFilter
     * @param loader The loader that owns this filter
     */
    GeographicFileFilter(IconFileLoader loader){
        this.loader = loader;
    }
    
    /**
     * Accepts all directories and the files with one of the filter's extensions.
     * @param f The file to check if it matches the filter's specified constraints
     * @return true if the file matches, false otherwise
     */
    @Override
    public boolean accept(File f) {
        if (f.isDirectory()){
            return true;
        }
        if (f.getName().length()<4) {
            return false;
        }
        String ext = f.getName().substring(Math.max(0, f.getName().lastIndexOf('.')));
        return strings[2].equalsIgnoreCase(ext) || strings[3].equalsIgnoreCase(ext) ||
               strings[1].equalsIgnoreCase(ext);
    }

    /**
     * Gets the description string for this filter.
     * @return The description of this filter
     */
    @Override
    public String getDescription() {
        return strings[0];
    }
    
    private static String[] strings;
    
    static{
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for(int k = 0; k < encoded.length; k++){
            char[] c = encoded[k].toCharArray();
            for(int i = 0; i < c.length; i++){
                switch(i % 5){
                    case 0:
                        c[i] ^= 'i';
                        break;
                    case 1:
                        c[i] ^= ',';
                        break;
                    case 2:
                        c[i] ^= '4';
                        break;
                    case 3:
                        c[i] ^= 'j';
                        break;
                    default:
                        c[i] ^= 'F';
                }
            }
            strings[k] = new String(c).intern();
        }
    }
}
