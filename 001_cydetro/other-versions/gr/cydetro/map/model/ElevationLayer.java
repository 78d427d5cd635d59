package gr.cydetro.map.model;

/**
 * A layer containing the elevation of a geographic area
 *
 */
public class ElevationLayer extends Layer {

	public static final String SRC_VERSION_INFO;

	// decodes the obfuscated version info
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}

  /**
   * default constructor
   */
  public ElevationLayer() {
    super(); 
    type = 16;
  }
  
  /**
   * constructor with known dimensions 
   * @param tileWidth
   * @param tileHeight
   */
  public ElevationLayer(double tileWidth, double tileHeight) {
    this();
    this.setTileDimensions(tileWidth, tileHeight); 
    type = 16;
  }

  /**
   * frees up underlying resources
   */
  @Override
  protected void freeUpResources(){
    
  }

}
