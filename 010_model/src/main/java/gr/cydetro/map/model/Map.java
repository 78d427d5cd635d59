package gr.cydetro.map.model;

import gr.cydetro.map.model.event.MapEvent;
import gr.cydetro.map.model.event.MapListener;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Πληροφορίες για ένα χάρτη. Αποτελείται από έναν ρίζα
 * υπο-χάρτη.
 */
public class Map
implements Cloneable, LayerResolver {

	/** Ακροατής μεταβολών για τον χάρτη. */
	private MapListenerList mapListeners;

	/** Ακροατής μεταβολών που αφορούν και στις περιοχές του χάρτη. */
	private HashSet<EnchancedMapListener> enchancedMapListeners;

	/** Είναι το αντικείμενο αποθηκευμένο; */
	private boolean saved = false;

	/** Το όνομα του χάρτη. */
	private String name;

	/** Το GUID του χάρτη. */
	private String guid = new RandomGUID(false).toString();

	/** Το ορθογώνιο που περικλείει το χάρτη. */
	private Rectangle2D bounds;

	/** Ημερομηνία δημιουργίας. */
	private String creationDate;

	/** Δημιουργός. */
	private String author;

	/** Σχόλια. */
	private String comments;

	/** Υποχάρτης που είναι ενεργός. */
	private Region activeRegion;

	/** Η ρίζα του υπο-χάρτη. */
	private Region root;

	/** Η περιοχή εισόδου. */
	private Region entryRegion;

	/**
	 * Η προβολή κατάλληλη για τον συγκεκριμένο χάρτη.
	 */
	private Projection projection;

	public static final String SRC_VERSION_INFO = decode("");

	/** Τα μηνύματα των εξαιρέσεων. */
	private static String[] messages = { decode(""), decode("") };

	/**
	 * Αποκωδικοποιεί μία συμβολοσειρά με XOR κυκλικού κλειδιού.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; index++) {
			int key;

			switch (index % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 12;
					break;
			}

			chars[index] = (char) (chars[index] ^ key);
		}

		return new String(chars).intern();
	}

	/**
	 * Δημιουργία ενός νέου χάρτη.
	 */
	public Map() {
	}

	/**
	 * Δημιουργία χάρτη με ρίζα ένα υπο-χάρτη.
	 * 
	 * @param root
	 *            η ρίζα του χάρτη.
	 */
	public Map(Region root) {
		this();
		this.root = root;
		this.root.setParent(null);
	}

	/**
	 * Προσθήκη ενός ακροατή στο χάρτη [MapListener] που δέχεται γεγονότα σε
	 * αυτόν.
	 * 
	 * @param listener
	 *            Το αντικείμενο στο οποίο θα πρέπει να κατευθύνονται τα
	 *            γεγονότα.
	 * @see gr.cydetro.map.model.event.MapListener
	 */
	public void addMapListener(MapListener listener) {
		if (mapListeners == null) {
			mapListeners = new MapListenerList();
		}

		mapListeners.add(listener);
	}

	/**
	 * Προσθήκη ενός ακροατή στο χάρτη [EnchancedMapListener] που δέχεται
	 * γεγονότα σε αυτόν και στους υπο-χάρτες, εκτός από τον ενεργό υπο-χάρτη οποίος
	 * έχει το δικό του [EnchancedMapListener] listener.
	 */
	public void addEnchancedMapListener(EnchancedMapListener listener) {
		if (enchancedMapListeners == null) {
			enchancedMapListeners = new HashSet<EnchancedMapListener>();
		}

		if (enchancedMapListeners.contains(listener)) {
			return;
		}

		addMapListener(listener.getMapListener());

		if (enchancedMapListeners == null) {
			enchancedMapListeners = new HashSet<EnchancedMapListener>();
		}

		enchancedMapListeners.add(listener);

		// Προσθήκη του listener στο χάρτη

		if (root != null) {
			Enumeration enumeration = getRoot().breadthFirstEnumeration();

			while (enumeration.hasMoreElements()) {
				Region region = (Region) enumeration.nextElement();

				region.addEnchancedRegionListener(listener);
			}
		}

		if (activeRegion != null) {
			activeRegion.addEnchancedRegionListener(listener);
		}
	}

	/**
	 * Αφαίρεση ενός ακροατή από το χάρτη.
	 * 
	 * @see gr.cydetro.map.model.event.MapListener
	 * @param listener
	 *            Το αντικείμενο που θα σταματήσει να δέχεται γεγονότα σε αυτόν
	 *            το χάρτη.
	 */
	public void removeMapListener(MapListener listener) {
		if (mapListeners == null || mapListeners.size() == 0) {
			return;
		}

		mapListeners.remove(listener);

		if (enchancedMapListeners != null) {
			enchancedMapListeners.remove(listener);
		}
	}

	/**
	 * Αφαίρεση ενός [EnchancedMapListener] ακροατή από το χάρτη.
	 */
	public void removeEnchancedMapListener(EnchancedMapListener listener) {
		if (enchancedMapListeners == null || enchancedMapListeners.size() == 0) {
			return;
		}

		mapListeners.remove(listener.getMapListener());
		enchancedMapListeners.remove(listener);

		if (activeRegion != null) {
			activeRegion.removeEnchancedRegionListener(listener);
		}
	}

	/**
	 * Δημιουργία αντίγραφου του τρέχοντος χάρτη.
	 * 
	 * @return Το αντίγραφο του χάρτη.
	 */
	public Object clone() {
		try {
			Map map = (Map)super.clone();

			// Αποστασιοποίηση από τους ακροατές

			map.mapListeners = null;
			map.enchancedMapListeners = null;

			map.saved = false;

			map.activeRegion = null;

			// To GUID αντιγράφηκε, δημιουργείς καινούργιο μοναδικό

			map.guid = new RandomGUID(false).toString();

			if (root != null) {
				map.root = (Region)root.clone();
			} else {
				map.root = null;
			}

			map.entryRegion = null;

			return map;
		}

		catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Έυρεση ρίζας του χάρτη.
	 * 
	 * @return Ο ρίζας χάρτης.
	 */
	public Region getRoot() {
		return root;
	}

	/**
	 * Θέτει την ρίζα του χάρτη.
	 * 
	 * @param root
	 *            η ρίζα του χάρτη.
	 */
	public void setRoot(Region root) {
		if (this.root != root) {
			this.entryRegion = root;
			this.root = root;

			if (this.root.getProjection() == null) {
				this.root.setProjection(projection);
			}

			setActiveRegion(root);
		}
	}

	/**
	 * Κάνει ενεργό ένα υπο-χάρτη. Δημιουργεί και στέλνει στους ακροατές του [MapListener]
	 * event.
	 * 
	 * @param activeRegion
	 *            Ο ενεργός υποχάρτης.
	 */
	public void setActiveRegion(Region activeRegion) {
		// Έλεγχος για το αν υπάρχει στο χάρτη

		if (activeRegion == this.activeRegion) {
			return;
		}

		boolean found = false;

		for (Enumeration enumeration = getRoot().breadthFirstEnumeration();
				enumeration.hasMoreElements() && !found;) {
			if (enumeration.nextElement() == activeRegion) {
				found = true;
			}
		}

		if (!found) {
			throw new IllegalArgumentException(messages[0]);
		}

		// Θέτει το νέο ενεργό υποχάρτη

		Region old = this.activeRegion;

		this.activeRegion = activeRegion;

		// Προσθέτει τους listeners στο ενεργό υπο-χάρτη

		if (enchancedMapListeners != null) {
			for (Iterator iterator = enchancedMapListeners.iterator();
					iterator.hasNext();) {
				EnchancedMapListener listener = (EnchancedMapListener)iterator.next();

				// Προσθήκη στον καινούργιο υπο-χάρτη

				if (this.activeRegion != null) {
					this.activeRegion.addEnchancedRegionListener(listener);
				}

				// Αφαίρεση του από τον παλιό υπο-χάρτη

				if (old != null) {
					old.removeEnchancedRegionListener(listener);
				}
			}
		}

		// Έλεγχος μήπως ο χάρτης δεν έχει ακροατή

		if (mapListeners == null || mapListeners.size() == 0) {
			return;
		}

		// Κατασκευή του γεγονότος και αποστολή του σε όλους τους ακροατές

		MapEvent event = new MapEvent(this, 2002,
			old, this.activeRegion);

		mapListeners.mapActiveRegionChanged(event);
	}

	/**
	 * Επιστρέφει τον υπο-χάρτη που είναι ενεργός αυτή την στιγμή.
	 * 
	 * @return Ο ενεργός υπο-χάρτης.
	 */
	public Region getActiveRegion() {
		return activeRegion;
	}

	/**
	 * Θέτει την περιοχή εισόδου.
	 */
	public void setEntryRegion(Region region) {
		if (entryRegion != region) {
			saved = false;

			Region old = entryRegion;

			entryRegion = region;

			if (mapListeners != null && mapListeners.size() != 0) {
				MapEvent event = new MapEvent(this,
					2005, old,
					entryRegion);

				mapListeners.mapEntryRegionChanged(event);
			}
		}
	}

	/**
	 * Επιστρέφει την περιοχή εισόδου του χάρτη. Αν δεν έχει οριστεί,
	 * τότε η ρίζα θεωρείται ως η περιοχή εισόδου.
	 */
	public Region getEntryRegion() {
		if (entryRegion == null) {
			return root;
		}

		return entryRegion;
	}

	/**
	 * Έψαχνει στο χάρτη για να δει αν υπάρχει το όνομα του προκάρτη.
	 * 
	 * @param name
	 *            το όνομα που ψάχνουμε.
	 * @return Αν υπάρχει επιστρέφει το <code>Region</code> που έχει όνομα το
	 *         όρισμα <code>name</code>, διαφορετικά επιστρέφεται null.
	 */
	public Region getRegionByName(String name) {
		// Δεν υπάρχουν υπο-χάρτες

		if (name == null || root == null) {
			return null;
		}

		for (Enumeration enumeration = root.breadthFirstEnumeration();
				enumeration.hasMoreElements();) {
			Region region = (Region) enumeration.nextElement();

			if (name.equalsIgnoreCase(region.getName())) {
				return region;
			}
		}

		return null;
	}

	/**
	 * Έψαχνει στο χάρτη για να δει αν υπάρχει το GUID του προκάρτη.
	 * 
	 * @param guid
	 *            το GUID που ψάχνουμε.
	 * @return Αν υπάρχει επιστρέφει το <code>Region</code> που έχει GUID το
	 *         όρισμα <code>guid</code>, διαφορετικά επιστρέφεται null.
	 */
	public Region getRegion(String guid) {
		// Δεν υπάρχουν υπο-χάρτες

		if (guid == null || root == null) {
			return null;
		}

		for (Enumeration enumeration = root.breadthFirstEnumeration();
				enumeration.hasMoreElements();) {
			Region region = (Region) enumeration.nextElement();

			if (guid.equalsIgnoreCase(region.getGUID())) {
				return region;
			}
		}

		return null;
	}

	/**
	 * Returns the first layer with this GUID in the regions of the map (breadth first).
	 *
	 * @param guid the GUID of the layer
	 * @return the layer, or null
	 */
	public Layer getLayer(String guid) {
		if (guid == null || root == null) {
			return null;
		}
		for (Enumeration enumeration = root.breadthFirstEnumeration(); enumeration.hasMoreElements();) {
			Layer layer = ((Region) enumeration.nextElement()).getLayer(guid);
			if (layer != null) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * Returns the first layer with this name in the regions of the map (breadth first).
	 *
	 * @param name the name of the layer
	 * @return the layer, or null
	 */
	public Layer getLayerByName(String name) {
		if (name == null || root == null) {
			return null;
		}
		for (Enumeration enumeration = root.breadthFirstEnumeration(); enumeration.hasMoreElements();) {
			Layer layer = ((Region) enumeration.nextElement()).getLayerByName(name);
			if (layer != null) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * Θέτει το όνομα του χάρτη.
	 * 
	 * @param name
	 *            To νέο όνομα του χάρτη.
	 */
	public void setName(String name) {
		// Έλεγχος για αλλαγή

		if ((this.name != null && this.name.equals(name))
				|| (this.name == null && name == null)) {
			return;
		}

		// Κρατά το παλιό όνομα

		String old = this.name;

		// Θέτει το νέο όνομα

		this.name = new String(name);

		saved = false;

		// Έλεγχος μήπως ο χάρτης δεν έχει ακροατή

		if (mapListeners == null || mapListeners.size() == 0) {
			return;
		}

		// Κατασκευή του γεγονότος και αποστολή του σε όλους τους ακροατές

		MapEvent event = new MapEvent(this, 2001, old, this.name);
		mapListeners.mapRenamed(event);
	}

	/**
	 * Επιστρέφει το όνομα του χάρτη.
	 * 
	 * @return Το όνομα του χάρτη.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Επιστρέφει το GUID του χάρτη.
	 */
	public String getGUID() {
		return guid;
	}

	/**
	 * Θέτει το GUID για τον χάρτη.
	 */
	public void setGUID(String guid) {
		if (guid == null) {
			throw new IllegalArgumentException(messages[1]);
		}

		this.guid = guid;
	}

	/**
	 * Επιστρέφει την κανονική συμβολοσειρά του χάρτη, δηλαδή το όνομα του.
	 * 
	 * @return Το όνομα του χάρτη.
	 */
	public String toString() {
		return name;
	}

	/**
	 * Θέτει την ημερομηνία δημιουργίας του χάρτη.
	 * 
	 * @param creationDate
	 *            Η ημερομηνία δημιουργίας του χάρτη.
	 */
	public void setCreationDate(String creationDate) {
		// Έλεγχος για αλλαγή ημερομηνίας

		if ((this.creationDate != null && this.creationDate.equals(creationDate))
				|| (this.creationDate == null && creationDate == null)) {
			return;
		}

		this.creationDate = new String(creationDate);

		saved = false;

		// Κλήση μεθόδου

		fireInformationChanged();
	}

	/**
	 * Επιστρέφει την ημερομηνία δημιουργίας του χάρτη.
	 * 
	 * @return Η ημερομηνία δημιουργίας του χάρτη.
	 */
	public String getCreationDate() {
		return creationDate;
	}

	/**
	 * Θέτει τον συγγραφέα/δημιουργό του χάρτη.
	 * 
	 * @param author
	 *            Ο συγγραφέας του χάρτη.
	 */
	public void setAuthor(String author) {
		// Έλεγχος για αλλαγή από τον συγγραφέα

		if ((this.author != null && this.author.equals(author))
				|| (this.author == null && author == null)) {
			return;
		}

		this.author = new String(author);

		saved = false;

		// Κλήση μεθόδου

		fireInformationChanged();
	}

	/**
	 * Επιστρέφει τον συγγραφέα του χάρτη.
	 * 
	 * @return Ο συγραφέας του χάρτη.
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Θέτει τα σχόλια για το χάρτη.
	 * 
	 * @param comments
	 *            Τα σχόλια του χάρτη.
	 */
	public void setComments(String comments) {
		// Έλεγχος για αλλαγή τω σχολίων

		if ((this.comments != null && this.comments.equals(comments))
				|| (this.comments == null && comments == null)) {
			return;
		}

		this.comments = new String(comments);

		saved = false;

		// Κλήση μεθόδου

		fireInformationChanged();
	}

	/**
	 * Κατασκευάζει μοναδικό γεγώνος κατηγορίας [MapEvent] οταν άλλαζε μία από τις
	 * δευτερεύουσες πληροφορίες.
	 */
	private void fireInformationChanged() {
		if (mapListeners == null || mapListeners.size() == 0) {
			return;
		}

		MapEvent event = new MapEvent(this, 2004);
		mapListeners.mapInformationChanged(event);
	}

	/**
	 * Επιστρέφει σχόλια για το χάρτη.
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Θέτει το ορθογώνιο περικοπής του χάρτη. Το ορθογώνιο αυτό αναπαριστά
	 * την μεγαλύτερη δυνατή περιοχή που καλύπτει ο χάρτης, και όλα τα
	 * αντικείμενα πρέπει να την εγκλείονται στον παρόντα χάρτη.
	 * 
	 * @param bounds
	 *            Το ορθογώνιο περικοπής που περικλείει τον παρόντα
	 *            υπο-χάρτη.
	 */
	public void setBounds(Rectangle2D bounds) {
		// Έλεγχος για αλλαγή

		if ((this.bounds != null && this.bounds.equals(bounds))
				|| (this.bounds == null && bounds == null)) {
			return;
		}

		// Κρατά τα παλία όρια

		Rectangle2D old = this.bounds;

		// Θέτει τα νέα όρια

		if (bounds != null) {
			this.bounds = new Rectangle2D.Double();
			this.bounds.setRect(bounds);
		} else {
			this.bounds = null;
		}

		saved = false;

		// Έλεγχος μήπως ο χάρτης δεν έχει ακροατή

		if (mapListeners == null || mapListeners.size() == 0) {
			return;
		}

		// Κατασκευή του γεγονότος και αποστολή του σε όλους τους ακροατές

		MapEvent event = new MapEvent(this, 2003, old, bounds);
		mapListeners.mapBoundsChanged(event);
	}

	/**
	 * Επιστρέφει το ορθογώνιο με το οποίο περικλείει ο υποχάρτης
	 * γραφικά αντικείμενα.
	 */
	public Rectangle2D getBounds() {
		return bounds;
	}

	/**
	 * Είναι ο αποθηκευμένος;
	 */
	public boolean isSaved() {
		return saved;
	}

	/**
	 * Επιστρέφει το <code>Projection</code> του <code>Map</code>. Αυτό το
	 * συσχετίζει την
	 * προβολή με την οθόνη ή την εκτύπωση του υπο-χάρτη.
	 * 
	 * @return Το <code>Projection</code> της συγκεκριμένης ρίζας χάρτη. Mπορεί να
	 *         είναι <code>null</code>.
	 */
	public Projection getProjection() {
		return projection;
	}

	/**
	 * Θέτει το <code>Projection</code> του <code>Map</code>. Αν είναι διαφορετική
	 * της υπάρχουσας τότε μεταβάλλει την προβολή της ρίζας του χάρτη.
	 * 
	 * @param projection
	 *            Το νέο <code>Projection</code>.
	 */
	public void setProjection(Projection projection) {
		// Κρατά την παλιά προβολή

		Projection old = this.projection;

		// Αν έχει μεταβληθεί (συμπεριλαμβανόμενης και της περίπτωσης του
		// πρώτου ορισμού)

		if ((old != null && !old.equals(projection)) || (old == null && projection != null)) {
			this.projection = projection;

			// Αν η προβολή της ρίζας δεν έχει οριστεί αλλάζει η προβολή χάρτη

			if ((root != null) && (root.getProjection() == null)) {
				root.setProjection(projection);
			}

			// Έλεγχος μήπως ο χάρτης δεν έχει ακροατή

			if (mapListeners == null || mapListeners.size() == 0) {
				return;
			}

			// Κατασκευή του γεγονότος και αποστολή του σε όλους τους ακροατές

			MapEvent event = new MapEvent(this, 2004, old,
				projection);
			mapListeners.mapInformationChanged(event);
		}
	}
}
