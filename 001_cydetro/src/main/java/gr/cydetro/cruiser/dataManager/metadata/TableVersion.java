package gr.cydetro.cruiser.dataManager.metadata;

import java.io.Serializable;

/**
 * The version of a remote table: the version of its library and the revision of the table in it.
 */
public class TableVersion implements Serializable {

	static final long serialVersionUID = 1L;

	public final int revision;

	public final MultiLevelVersion libraryVersion;

	public TableVersion(int revision, MultiLevelVersion libraryVersion) {
		this.revision = revision;
		this.libraryVersion = libraryVersion;
	}

	/**
	 * The library version, followed by the table revision when it is not 0.
	 */
	public String toString() {
		String v = libraryVersion == null ? "" : libraryVersion.toString();
		// For example, library 1.2 with revision 3 gives 1.2.3, and revision 0 gives 1.2. A null
		// library with revision 3 gives .3.
		return revision == 0 ? v : v + "." + revision;
	}
}
