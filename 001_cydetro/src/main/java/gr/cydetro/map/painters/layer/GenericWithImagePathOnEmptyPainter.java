package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.UIManager;

//Draws, for each feature, an image whose path is looked up through a database field.
public class GenericWithImagePathOnEmptyPainter extends SimpleGenericPainter {

	// the name of the database field the value of which will be used for
	// displaying images
	private String fieldName;

	// name of base folder where icon files are searched in case
	// the database reference icon field does not indicate an absolute path
	private String iconBaseFolder;

	// buffer for already encountered images
	private HashMap<String, BufferedImage> imageCache = new HashMap<String, BufferedImage>();

	// fallback image, painted with the normal colors, used if image cannot be found
	private static BufferedImage blankImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);

	private static final AlphaComposite translucentComposite = AlphaComposite.getInstance(AlphaComposite.XOR,
			0.40f);

	protected static final AffineTransform identity = new AffineTransform();

	// encoded lookup keys, decoded once
	private static final String[] STRINGS = { decode(""), decode("") };

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void setNormalFillColor(Color normalFillColor) {
		super.setNormalFillColor(normalFillColor);
		// set colors to blank image
		Graphics g = blankImage.getGraphics();
		g.setColor(getNormalFillColor());
		g.fillRect(0, 0, blankImage.getWidth(), blankImage.getHeight());
		g.setColor(getNormalOutlineColor());
		g.drawRect(0, 0, blankImage.getWidth() - 1, blankImage.getHeight() - 1);
		g.dispose();
	}

	@Override
	public void setNormalOutlineColor(Color normalOutlineColor) {
		super.setNormalOutlineColor(normalOutlineColor);
		// set colors to blank image
		Graphics g = blankImage.getGraphics();
		g.setColor(getNormalFillColor());
		g.fillRect(0, 0, blankImage.getWidth(), blankImage.getHeight());
		g.setColor(getNormalOutlineColor());
		g.drawRect(0, 0, blankImage.getWidth() - 1, blankImage.getHeight() - 1);
		g.dispose();
	}

	/**
	 * Draw all provided geographic features on the specified graphics context.
	 * 
	 * @param layer
	 *            Layer which contains this geographic feature.
	 * @param features
	 *            Array containing the geographic features to draw.
	 * @param highlightedFeatures
	 *            A set containing the features to be highlighted. Only
	 *            implementing painters will deal with this request.
	 * @param selectedFeatures
	 *            a set containing the features to be selected
	 * @param graphics
	 *            Graphics context on which the geographic feature is to be drawn
	 * @param view
	 *            Information about current view
	 * @param scale
	 *            Current scale
	 * @param zoom
	 *            Current zoom   
	 * @param spatialIndex
	 *            the RTree spatial index to update in each graphic feature to draw   
	 * @see gr.cydetro.map.model.geofeature.GeographicFeature
	 */
	@Override
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray features, CollectionModel selectedFeatures,
			CollectionModel highlightedFeatures, Graphics2D graphics, View view, double scale, double zoom,
			RTree spatialIndex) {
		LayerDatabaseLink databaseLink = layer.getDatabaseLink();
		if (databaseLink != null) {
			double[] doubleCords = new double[4];
			// remember graphics transformation
			AffineTransform oldTransform = graphics.getTransform();
			// set an identity transformation, as image dimensions are already in correct measurement units
			graphics.setTransform(identity);
			BufferedImage image;
			Point2D.Double point = new Point2D.Double();
			Composite previousComposite = graphics.getComposite();
			Stroke previousStroke = graphics.getStroke();
			graphics.setStroke(new BasicStroke((float) (2 * zoom)));
			// each feature will be looked up on the database for the image reference and the image
			// will be drawn centred on the feature
			for (int i = 0, size = features.size(); i < size; i++) {
				GeographicFeature feature = (GeographicFeature) (features.get(i) instanceof GeographicFeatureLink ? ((GeographicFeatureLink) features.get(i))
						.getGeographicFeature(null) : features.get(i));
				if (feature == null) {
					continue;
				}
				image = loadImage(databaseLink, feature);
				// the image is only drawn if the feature's on-screen width does not exceed the image width
				doubleCords[0] = feature.getBoundsMinX();
				doubleCords[1] = feature.getBoundsMinY();
				doubleCords[2] = feature.getBoundsMaxX();
				doubleCords[3] = feature.getBoundsMaxY();
				oldTransform.transform(doubleCords, 0, doubleCords, 0, 2);
				if (!(Math.abs(doubleCords[0] - doubleCords[2]) <= image.getWidth())) {
					continue;
				}

				// point in the center (west-east, north-south) of feature's bounding geographic box
				point.setLocation(feature.getBoundsMinX() + feature.getBoundsWidth() / 2, feature.getBoundsMinY()
						+ feature.getBoundsHeight() / 2);
				oldTransform.transform(point, point);
				// centre image at point
				int width = image.getWidth();
				int height = image.getHeight();
				int xPos = (int) (point.getX() - (width >> 1));
				int yPos = (int) (point.getY() - (height >> 1));
				graphics.drawImage(image, xPos, yPos, null);

				// draw a yellow rectangle over highlighted images
				if (highlightedFeatures != null && highlightedFeatures.contains(feature)) {
					graphics.setComposite(translucentComposite);
					graphics.setColor(Color.WHITE);
					graphics.fillRect(xPos, yPos, width, height);
					graphics.setComposite(previousComposite);
					graphics.setColor(Color.YELLOW);
					graphics.drawRect(xPos, yPos, width - 1, height - 1);
					// mark selected images with a rectangle in a look-and-feel color
				} else if (selectedFeatures != null && selectedFeatures.contains(feature)) {
					graphics.setComposite(translucentComposite);
					graphics.setColor(Color.BLACK);
					graphics.fillRect(xPos, yPos, width, height);
					graphics.setComposite(previousComposite);
					graphics.setColor(UIManager.getColor(STRINGS[1]));
					graphics.drawRect(xPos, yPos, width - 1, height - 1);
				}
				// update spatial indexing
				if (spatialIndex != null) {
					spatialIndex.insert(xPos, yPos, xPos + width, yPos + height, feature);
				}
			}
			graphics.transform(oldTransform);
			graphics.setStroke(previousStroke);
			return;
		}
		// if the layer has no database link, the generic symbol painter will be used
		super.drawGeographicFeatures(layer, features, selectedFeatures, highlightedFeatures, graphics, view, scale,
				zoom, spatialIndex);
	}

	private BufferedImage loadImage(LayerDatabaseLink databaseLink, CollectionItem feature) {
		BufferedImage image = blankImage;
		Object imageName = databaseLink.getValueAt(fieldName, feature.getID());
		if (imageName == null) {
			return image;
		}
		String fileName = imageName.toString();
		image = imageCache.get(fileName);
		if (image == null) {
			image = blankImage;
			boolean imageExists;
			// first check if the value is the path of an existing icon file
			File file = new File(fileName);
			imageExists = file.exists();
			// if not, and a base icon folder has been defined, check if icon
			// can be loaded as a relative path
			if (!imageExists && iconBaseFolder != null) {
				file = new File(iconBaseFolder, fileName);
				imageExists = file.exists();
				// next, look in the folder given by a system property (none while its key is blank)
				if (!imageExists) {
					file = new File(STRINGS[0].length() > 0 ? System.getProperty(STRINGS[0]) : null, fileName);
				}
				// if no base icon folder is specified, look in the folder
				// given by a system property
			} else if (!imageExists) {
				file = new File(STRINGS[0].length() > 0 ? System.getProperty(STRINGS[0]) : null, fileName);
			}
			imageExists = file.exists();
			// if none of the above worked, then default to blank image
			if (imageExists) {
				try {
					BufferedImage loadedImage = ImageIO.read(file);
					if (loadedImage != null) {
						image = loadedImage;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			imageCache.put(fileName, image);
		}
		return image;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setIconBaseFolder(String iconBaseFolder) {
		this.iconBaseFolder = iconBaseFolder;
	}

}
