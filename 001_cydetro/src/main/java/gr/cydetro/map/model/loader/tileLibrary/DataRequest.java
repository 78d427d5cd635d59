package gr.cydetro.map.model.loader.tileLibrary;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.tableModel.IROTableModel;
import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;
import gr.cydetro.utils.Job;

/**
 * Models a pending data request.
 */
public abstract class DataRequest extends Job implements RemoteDataListener {

    /* ******** C L A S S D A T A ******** */
    private static int nextId = 0;
    private static Object idLock = new Object();
    private int id;
    /**
     * The requested geographic area
     */
    protected View area = null;
    /**
     * The layer from which the features are requested
     */
    protected Layer layer = null;
    /**
     * The receiver of retrieved geographic data
     */
    protected RemoteDataListener remoteDataListener = null;
    /**
     * The local data available for the requested view
     */
    protected GeographicFeatureArray localFeatureArray = null;
    /**
     * The resolution level under which the request belongs to
     */
    protected int requestResolutionLevel = -1;
    /**
     * The data resolution level of this request
     */
    protected int dataResolutionLevel = -1;
    /**
     * The receiver of geographic features
     */
    protected GeographicDataListener listener;
    /**
     * The channel GUID of this request
     */
    protected String channelGUID = null;
    /**
     * The number of times this request may be rerun
     */
    protected int rerunCount = 50;
    /**
     * Static final view value that represents the whole universe
     */
    protected static final View UNIVERSE = new RectangularView(Double.MAX_VALUE / 2.0, Double.MAX_VALUE / 2.0, Double.MAX_VALUE, Double.MAX_VALUE);
    /**
     * The suffix for vector data files
     */
    public static final String VECTOR_DATA_FILE_SUFFIX = "".intern();
    /**
     * The suffix for image data files
     */
    public static final String IMAGE_DATA_FILE_SUFFIX = "".intern();
    /**
     * The suffix for elevation data files
     */
    public static final String ELEVATION_DATA_FILE_SUFFIX = "".intern();
    public static int controlFlag;

    /* ********* C O N S T R U C T O R S ********** */
    /**
     * <p>Creates a new empty data request.</p>
     */
    public DataRequest() {
        synchronized (idLock) {
            this.id = nextId++;
        }
    }

    /**
     * <p>Creates a copy of this data request.</p>
     */
    @Override
    public abstract Object clone();

    /**
     * <p>Returns the number of this data request.</p>
     * @return the number of this data request
     */
    public int getID() {
        return this.id;
    }

    public GeographicFeatureArray getLocalGeographicFeatures() {
        return this.localFeatureArray;
    }

    public Object execute() {
        return null;
    }

    protected void abort() {
        this.localFeatureArray = null;
    }

    /**
     * Dummy function
     */
    public void cancel() {
    }

    /**
     * Does nothing by default.
     */
    protected void interrupt() {
    }

    /**
     * Ignores single fetched cells.
     * @param iRot the table model were the cell has been retrieved
     * @param row the row of the table cell
     * @param column the field of the table cell
     */
    public void cellFetched(IROTableModel iRot, int row, int column) {
    }

    /**
     * A call-back function to indicate that this request has completed successfully
     * @param fevt the batch fetch job event that contains details of the batch request
     */
    public void batchFetchJobFinished(BatchFetchJobEvent fevt) {
        if (this.listener != null) {
            this.listener.dataReady(this.layer, this.layer.getType(), this.layer.getVisibleFromScale(), null, this.area);
        }
        if (this.remoteDataListener == null) {
            return;
        }
        this.remoteDataListener.batchFetchJobFinished(fevt);
    }

    public void batchFetchJobFailed(BatchFetchJobEvent fevt) {
    }
}
