package gr.cydetro.thematicBrowser;

import java.util.Comparator;

/**
 * Comparator for tree nodes; used for sorting.
 */
final class NodeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		//groups come before layers
		if (o1 instanceof UserObjectsGroup && o2 instanceof UserObjectLayer) {
			return -1;
		}
		if (o2 instanceof UserObjectsGroup && o1 instanceof UserObjectLayer) {
			return 1;
		}
		
		return UserObjectsGroup.nameComparator.compare(o1.toString(), o2.toString());
	}

}
