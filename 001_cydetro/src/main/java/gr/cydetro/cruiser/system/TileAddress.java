package gr.cydetro.cruiser.system;

/**
 * The address of one image tile of a tile library: the file
 * <code>&lt;row&gt;_&lt;col&gt;&lt;suffix&gt;</code>.
 */
public class TileAddress extends FileAddress {
    static final long serialVersionUID = 1L;

    public int row;
    public int col;

    public TileAddress() {
    }

    public TileAddress(int row, int col, String suffix) {
        super(String.valueOf(row) + SEPARATOR + col + (suffix == null ? "" : suffix));
        this.row = row;
        this.col = col;
    }

    /**
     * Parses the address back from the path of a transferred tile (folders before
     * the file name are ignored).
     */
    public TileAddress(String remoteFilePath) {
        // Only the file name after the last '/' is kept as the path.
        super(remoteFilePath.substring(remoteFilePath.lastIndexOf('/') + 1));
        String name = getPath();
        int sep = name.indexOf(SEPARATOR);
        int end = sep + 1;
        // The column takes only the digits after the separator, so the suffix is skipped:
        // "3_7.png" gives row 3, col 7.
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        // A name without '_', or without digits after it, makes the parsing throw.
        this.row = Integer.parseInt(name.substring(0, sep));
        this.col = Integer.parseInt(name.substring(sep + 1, end));
    }

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        super.readExternal(in);
        // Row and col are rebuilt from the path that was read, so they always match it.
        TileAddress parsed = new TileAddress(getPath());
        row = parsed.row;
        col = parsed.col;
    }

    public String toString() {
        return "tile " + row + "," + col + " (" + getPath() + ")";
    }

    private static final char SEPARATOR = '_';
}
