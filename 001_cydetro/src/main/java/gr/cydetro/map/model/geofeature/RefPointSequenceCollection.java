package gr.cydetro.map.model.geofeature;

import gnu.trove.TIntObjectHashMap;

import gr.cydetro.baseArray.BoolBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.LayerResolver;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.loader.GeographicDataLoader;
import gr.cydetro.map.model.loader.GeographicDataLoader2;
import gr.cydetro.map.model.loader.NetGeographicDataLoader;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A multipart point sequence whose parts refer to {@link PointSequence}s of (possibly other) layers
 */
public class RefPointSequenceCollection extends AbstractMultipartPointSequence implements RefPointSequence
        ,Externalizable{
    
    /** The bounds listener for this <tt>RefPointSequenceCollection</tt> */
    protected BoundsListener boundsListener;
    
    /** Whether the resolution process of <tt>this</tt> is running */
    protected boolean isResolving = false;
    
    /** Whether all parts got resolved by the last resolution */
    protected boolean isFullyResolved = false;
    
    /** Whether resolve was called by an external process */
    protected boolean resolveCalled = false;
    
    /** The WKB geometry type code of this type, see {@link #getWKBType} */
    protected static final int WKB_TYPE = 110;
    
    /** WKT geometry type name for shapes of instances of this type */
    public static final String WKT_TYPE = "";
    
    /** For serialization */
    protected static final long serialVersionUID = 18052003L;
    
    
    private static final String[] messages = new String[] {
        /*0*/"",
        /*1*/"",
        /*2*/"",
        /*3*/"",
        /*4*/"",
        /*5*/"",
        /*6*/"",
        /*7*/"",
        /*8*/"",
        /*9*/""
    };

    
    /** Creates an empty <tt>RefPointSequenceCollection</tt>, used by externalization */
    public RefPointSequenceCollection(){}
    
    
    /**
     * Creates a <tt>RefPointSequenceCollection</tt> with the specified <tt>id</tt> and with the
     * specified {@link PointSequence}s
     * @param id the id <tt>this</tt> must have
     * @param sequences the parts <tt>this</tt> is to consist of
     */
    public RefPointSequenceCollection(int id, PointSequence... sequences){
        this.id = id;
        parts = sequences.clone();
        init();
        refreshBounds();         
    }//end constructor RefPointSequenceCollection(int, PointSequence[])
    
    
    
    /**
     * Creates a <tt>RefPointSequenceCollection</tt> with <tt>id = 0</tt> and with the specified {@link PointSequence}s
     * @param sequences the parts <tt>this</tt> is to consist of
     */
    public RefPointSequenceCollection(PointSequence... sequences){
        this(0, sequences);        
    }//end constructor RefPointSequenceCollection(PointSequence[])    
    
    
    
    /** Creates a <tt>RefPointSequenceCollection</tt> with the specified <tt>id</tt> and with a part the
     * {@link PointSequence} <tt>sequence</tt> */
    public RefPointSequenceCollection(int id, PointSequence sequence){
        this.id = id;
        parts = new PointSequence[] {sequence};
        init();
        refreshBounds();
    }
    
    
    
    /**
     * Creates a <tt>RefPointSequenceCollection</tt> with <tt>id = 0</tt> and with a part {@link PointSequence} <tt>sequence</tt>
     * @param sequence the part <tt>this</tt> is to consist of
     */
    public RefPointSequenceCollection(PointSequence sequence){
        this(0, sequence);
    }//end constructor RefPointSequenceCollection(PointSequence)    
    
    
    /**
     * Creates a <tt>RefPointSequenceCollection</tt> parsing the specified WKT
     * @param wktString the WKT <tt>WKT_TYPE</tt> representation
     */
    public RefPointSequenceCollection(String wktString){
        readWKT(wktString);
        init();
    }//end constructor RefPointSequenceCollection(String)
    
    
    /** Called by constructors --parts must be already initialized. A placeholder with an empty layer GUID
     * gets the layer GUID of the previous part */
    protected void init(){
        String currLayerGUID = "";
        for (int i=0; i<parts.length; i++){
            PointSequence part = parts[i];
            if (part instanceof PointSequencePlaceHolder) {
                if ("".equals(((PointSequencePlaceHolder)part).getLayerGUID())) ((PointSequencePlaceHolder)part).setLayerGUID(currLayerGUID);
                else currLayerGUID = ((PointSequencePlaceHolder)part).getLayerGUID();
            }else{
                Layer l = part.getLayer();
                if (l!=null) currLayerGUID = part.getLayer().getGUID();
                else System.out.println(messages[7]);
            }
        }//end for (int i=0; i<parts.length; i++)
    }//end protected void init()

    
    @Override
    protected byte getByteID(){ return 49;}


    /**
     * Reads the WKT representation from <tt>wktString</tt> and initializes this object
     * @param wktString the WKT <tt>WKT_TYPE</tt> representation
     */
    protected void readWKT(String wktString){
        boolean result = true;

        Exception exception = null;
        if (wktString==null) result = false;
        else{
            try{
                id = extractID(wktString);
            }catch (Exception e){
                result = false;
                exception = e;
            }
        }

        if (result){
            try {
                ArrayList<PointSequence> arrayList = new ArrayList<PointSequence>();

                StringTokenizer st = new StringTokenizer(wktString.trim(), messages[0], false);
                if (wktString.contains(WKT_TYPE)) st.nextToken();//skips the leading token
                while (st.hasMoreElements()){
                    //only placeholders are created here, they get replaced on resolution
                    StringTokenizer childST = new StringTokenizer(st.nextToken(), " ", false);
                    String layerGUID = childST.nextToken();
                    int psID = Integer.parseInt(childST.nextToken());
                    arrayList.add(new PointSequencePlaceHolder(psID, layerGUID));
                }//end while (st.hasMoreElements())

                parts = arrayList.toArray(new PointSequence[arrayList.size()]);
            }
            catch (Exception e){
                result = false;
                exception = e;
            }
        }//end if (result)

        if (!result) throw new IllegalArgumentException(messages[1]+wktString, exception);
    }//end protected void readWKT(String)

    /**
     * Creates a <tt>RefPointSequenceCollection</tt> reading the specified serialization <tt>byte[]</tt>
     * @param bytes the <tt>byte[]</tt> which is the result of a call to {@link #getBytes()}
     */
    public RefPointSequenceCollection(byte[] bytes){readBytes(bytes, 0);}
    
    
    /**
     * Creates a <tt>RefPointSequenceCollection</tt> reading the specified serialization <tt>byte[]</tt>
     * @param bytes the <tt>byte[]</tt> which contains a serialization returned by {@link #getBytes()}
     * @param startPosition the position in <tt>byte[]</tt> where the object representation must be read
     */
    public RefPointSequenceCollection(byte[] bytes, int startPosition){readBytes(bytes, startPosition);}
    

    /** Reads the serialization written by {@link #getBytes(byte[], int)} starting at <tt>startPosition</tt> */
    protected void readBytes(byte[] bytes, int startPosition){
        try{
            id = readInt(bytes, startPosition+1);

            ArrayList<PointSequence> arrayList = new ArrayList<PointSequence>();

            BoolBaseArray toResolve = new BoolBaseArray();

            int psCount = readInt(bytes, startPosition+5);//number of PointSequences to read
            int i = startPosition + 1 + 4 + 4;

            for (int j=0; j<psCount; j++){//for each point sequence
                String layerGUID = readUTF(bytes, i);
                i += layerGUID.length()+2;

                //only placeholders are created here, they get replaced on resolution
                arrayList.add(new PointSequencePlaceHolder(readInt(bytes, i), layerGUID));
                i += 4;
                        
                byte isRef = bytes[i];
                if (isRef==1) toResolve.add(true);
                else toResolve.add(false);
                ++i;
            }//end for each point sequence

            this.parts = arrayList.toArray(new PointSequence[arrayList.size()]);

            init();
            refreshBounds();            

        }catch (Throwable t){throw new IllegalArgumentException(messages[6]+bytes, t);}
    }//end protected void readBytes(byte[], int)    
    
    /**
     * Use to receive notification when the bounds of <tt>this</tt> change
     * @param boundsListener see {@link BoundsListener#refreshBounds()}
     */
    public void addBoundsListener(BoundsListener boundsListener){
        if (this.boundsListener!=null) System.out.println(messages[2]);
        this.boundsListener = boundsListener;
    }
    
    
    
    /**
     * Removes <tt>boundsListener</tt> if it is the current bounds listener
     * @param boundsListener the listener to remove
     */
    public void removeBoundsListener(BoundsListener boundsListener){if (this.boundsListener!=boundsListener) return; this.boundsListener=null;}

    
    @Override
    public Point2D getPoint(int index){
        for (int i=0; i<parts.length; ++i){
            if (parts[i]==null) continue;
            int points = parts[i].getNumberOfPoints();
            if (index < points) return parts[i].getPoint(index);
            index-=points;//we are going to test for the next PS
        }
        throw new IndexOutOfBoundsException(messages[4]+index+messages[5]+getNumberOfPoints());
    }//end public Point2D getPoint(int)


    @Override
    public double getPointX(int index){
        for (int i=0; i<parts.length; ++i){
            if (parts[i]==null) continue;
            int points = parts[i].getNumberOfPoints();
            if (index < points) return parts[i].getPointX(index);
            index-=points;//we are going to test for the next PS
        }
        throw new IndexOutOfBoundsException(messages[4]+index+messages[5]+getNumberOfPoints());
    }//end public double getPointX(int)

    
    @Override
    public double getPointY(int index){
        for (int i=0; i<parts.length; ++i){
            if (parts[i]==null) continue;
            int points = parts[i].getNumberOfPoints();
            if (index < points) return parts[i].getPointY(index);
            index-=points;//we are going to test for the next PS
        }
        throw new IndexOutOfBoundsException(messages[4]+index+messages[5]+getNumberOfPoints());
    }//end public double getPointY(int)    
    
    
    
    public GeographicFeatureArray getPhysicalParts(){return getPhysicalParts(new GeographicFeatureArray());}
    
    
    
    /**
     * Used internally by {@link #getPhysicalParts()}
     * @param geographicFeatureArray the <tt>GeographicFeatureArray</tt> which will receive the physical parts of the ref sequence
     * @return the <tt>GeographicFeatureArray</tt> of the physical parts of the ref sequence */
    public GeographicFeatureArray getPhysicalParts(GeographicFeatureArray geographicFeatureArray){
        if (geographicFeatureArray==null) geographicFeatureArray = new GeographicFeatureArray();
        for (int i=0; i<parts.length; ++i) if (parts[i]!=null){
            if (parts[i].isReferenced()) ((RefGeographicFeature)parts[i]).getPhysicalParts(geographicFeatureArray);
            else if (!(parts[i] instanceof PointSequencePlaceHolder)) geographicFeatureArray.add(parts[i]);
        }//for (int i=0; i<parts.length; ++i) if (parts[i]!=null)
            
        return geographicFeatureArray;
    }//end getPhysicalParts(GeographicFeatureArray)
    

    
    @Override
    public VectorGeographicFeature createTransformedShape(AffineTransform at){
        throw new RuntimeException(messages[9]);
    }
    
    
    public void translate(double dx, double dy){throw new RuntimeException(messages[8]);}
    

    public boolean isFullyResolved(){return isFullyResolved;}
    
    
    public boolean isResolved(){return this.resolveCalled;}
    

    public boolean isReferenced(){return true;}
    

    public void resolve(LayerResolver resolver, boolean forceResolve){
        if (resolveCalled && !forceResolve) return;
        if (isFullyResolved && forceResolve) return;
        synchronized(this){
            this.resolveCalled = true;
            if (!isResolving){
                SequenceDataReadyListener dataReadyListener = null;
                if (forceResolve){
                    isResolving = true;
                    dataReadyListener = new SequenceDataReadyListener(this);
                }//end if (forceResolve)
                boolean fullyResolved = true;


                HashSet<Layer> layersWaitingOn = new HashSet<Layer>();
                
                Layer prevLayer = null;
                for (int i=parts.length-1; i>=0; --i){
                    boolean isHTTP = false;

                    PointSequence ps = parts[i];

                    Layer currLayer = ps.getLayer();
                    if (currLayer==null){
                        currLayer = resolver.getLayer(((PointSequencePlaceHolder)ps).getLayerGUID());
                        ps.setLayer(currLayer);
                    }//end if (currLayer==null)
                    if (prevLayer==currLayer){
                        isHTTP = currLayer!=null && currLayer.getGeographicDataLoader() instanceof GeographicDataLoader2;
                    }else{
                        prevLayer = currLayer;
                        if (currLayer!=null){
                            if (currLayer.getGeographicDataLoader()==null) isHTTP = false;
                            else isHTTP = currLayer.getGeographicDataLoader() instanceof GeographicDataLoader2;
                        }
                    }

                    if (currLayer!=null){
                        if (forceResolve && dataReadyListener!=null){
                            if (!layersWaitingOn.contains(currLayer)){
                                if (isHTTP) ((NetGeographicDataLoader)currLayer.getGeographicDataLoader()).addDataReadyListener(dataReadyListener);
                                layersWaitingOn.add(currLayer);
                            }else layersWaitingOn.add(currLayer);
                        }else layersWaitingOn.add(currLayer);

                        PointSequence added = null;

                        check: if (forceResolve) added = (PointSequence)currLayer.getGeographicFeature(ps.getID(), dataReadyListener);
                        else{
                            if (isHTTP) if (!((GeographicDataLoader2)currLayer.getGeographicDataLoader()).isGeographicFeatureAvailable(ps.getID())) break check;
                            added = (PointSequence)currLayer.getGeographicFeature(ps.getID(), null);
                        }

                        if (added!=null) parts[i] = added;
                        else fullyResolved = false;
                    }//end if (currLayer!=null)
                }//end for each part


                isFullyResolved = fullyResolved;


                if (layer!=null){
                    Iterator<Layer> layerIterator = layersWaitingOn.iterator();
                    while (layerIterator.hasNext()){
                        Layer currLayer = layerIterator.next();
                        if (currLayer==null) continue;
                        if (currLayer.getGeographicDataLoader()==null) continue;
                        if (currLayer.getGeographicDataLoader() instanceof GeographicDataLoader2)
                            ((GeographicDataLoader2)currLayer.getGeographicDataLoader()).addDataReadyListener(layer.getRefLayerDataReadyListener());
                    }//end while (layerIterator.hasNext())
                }//end if (layer!=null)


                if (forceResolve && isFullyResolved){
                    Iterator<Layer> layerIterator = layersWaitingOn.iterator();
                    while (layerIterator.hasNext()){
                        GeographicDataLoader loader = layerIterator.next().getGeographicDataLoader();
                        if (loader==null) continue;

                        if (loader instanceof NetGeographicDataLoader)
                            ((NetGeographicDataLoader)loader).removeDataReadyListener(dataReadyListener);
                    }//end while (layerIterator.hasNext())
                }//end if (forceResolve && isFullyResolved)


                this.chopEndsIfNeeded();
                refreshBounds();
            }//end if (!isResolving)
        }//end synchronized(this)
    }//end void resolve(LayerResolver, boolean)
    
    
    /** Called by {@link #resolve(LayerResolver, boolean)} after the parts got resolved; does nothing here */
    protected void chopEndsIfNeeded(){
        
    }//end protected void chopEndsIfNeeded()
    
    
    /**
     * Resolves the parts of this {@link RefGeographicFeature} using <tt>gfa</tt>
     * @param gfa the {@link GeographicFeatureArray} to search
     * @return 2 if a part got replaced, plus 1 if a placeholder part is still unresolved
     */
    protected synchronized byte resolve(GeographicFeatureArray gfa){
        byte result = 0;
        boolean unresolved = false;


        TIntObjectHashMap th = new TIntObjectHashMap();//id -> feature or ArrayList of features with that id
        for (int i=gfa.size()-1; i>=0; --i){
            GeographicFeature gf = gfa.getGeographicFeature(i);

            int id = gf.getID();
            Object tho = th.get(id);
            if (tho==null) th.put(id, gf);
            else if (tho instanceof GeographicFeature){
                ArrayList arrayList = new ArrayList();
                arrayList.add((GeographicFeature)tho);
                arrayList.add(gf);
                th.put(id, arrayList);
            }else ((ArrayList)tho).add(gf);
        }//end for each feature of gfa

        for (int i=parts.length-1; i>=0; --i){
            PointSequence ps = parts[i];

            int id = ps.getID();
            String layerGUID = null;
            if (ps instanceof PointSequencePlaceHolder) layerGUID = ((PointSequencePlaceHolder)ps).getLayerGUID();
            else if (ps.getLayer()!=null) layerGUID = ps.getLayer().getGUID();

            Object tho = th.get(id);

            if (tho instanceof GeographicFeature){
                GeographicFeature gf = (GeographicFeature)tho;
                Layer l = gf.getLayer();

                if (l.getGUID().equals(layerGUID)){
                    parts[i] = (PointSequence)gf;
                    result = 2;
                }else{
                    MultipleRepresentationLayer mrl = l.getMultipleRepresentationLayerParent();
                    if (mrl!=null && mrl.getGUID().equals(layerGUID)){
                        parts[i] = (PointSequence)gf;
                        result = 2;
                    }else if (ps instanceof PointSequencePlaceHolder) unresolved = true;
                }//end if (l.getGUID().equals(layerGUID)) ... else
            }else if (tho instanceof ArrayList){

                ArrayList arrayList = (ArrayList)tho;
                for (int j=arrayList.size()-1; j>=0; --j){
                    GeographicFeature gf = (GeographicFeature)arrayList.get(j);
                    Layer l = gf.getLayer();

                    if (l.getGUID().equals(layerGUID)){
                        parts[i] = (PointSequence)gf;
                        result = 2;
                        break;
                    }
                    MultipleRepresentationLayer mrl = l.getMultipleRepresentationLayerParent();
                    if (mrl!=null && mrl.getGUID().equals(layerGUID)){
                        parts[i] = (PointSequence)gf;
                        result = 2;
                        break;
                    }//end if (mrl.getGUID().equals(layerGUID))
                }//end for each element in the arrayList

                if (parts[i] instanceof PointSequencePlaceHolder) unresolved = true;
            }else if (ps instanceof PointSequencePlaceHolder) unresolved = true;
        }//end for each part

        isFullyResolved = !unresolved;

        return (byte)((unresolved ? 1 : 0) + result);
    }//end protected byte resolve(GeographicFeatureArray)    
    
    
    
    /**
     * Collects the GUIDs of the layers of the parts, descending into referenced parts
     * @return the <tt>Set</tt> of the unique layer GUIDs
     */
    public Set<String> analyzeLayers(){
        HashSet<String> hs = new HashSet<String>();
        for (int x=parts.length-1; x>=0; --x){
            PointSequence ps = parts[x];
            
            if (ps==null) continue;

            if (ps.isReferenced()){
                hs.addAll(((RefGeographicFeature)ps).analyzeLayers());
                continue;
            }

            if (ps instanceof PointSequencePlaceHolder){
                hs.add(((PointSequencePlaceHolder)ps).getLayerGUID());
                continue;
            }

            if (ps.getLayer()!=null) hs.add(ps.getLayer().getGUID());                
        }//end for (int x=parts.length-1; x>=0; --x)
        
        return hs;
    }//end public Set<String> analyzeLayers()    
    
    
    /** Sets the {@link Layer} this refers to and registers its ref layer data ready listener to the
     * loaders of the layers of the parts */
    @Override
    public void setLayer(Layer l){
        if (l==null) return;
        if (l.equals(layer)) return;
        layer = l;
        for (int x=parts.length-1; x>=0; --x){
            Layer currLayer = parts[x].getLayer();
            if (currLayer==null) continue;

            if (currLayer.getGeographicDataLoader()==null) continue;
            if (currLayer.getGeographicDataLoader() instanceof GeographicDataLoader2)
                ((GeographicDataLoader2)currLayer.getGeographicDataLoader()).addDataReadyListener(l.getRefLayerDataReadyListener());
        }//end for each part
    }//end setLayer(Layer)    
    
    /** Refreshes the bounds and notifies the {@link BoundsListener} if they changed */
    @Override
    public void refreshBounds(){
        double test0 = this.boundingMinX;
        double test1 = this.boundingMinY;
        double test2 = this.boundingMaxX;
        double test3= this.boundingMaxY;
        super.refreshBounds();
        if (boundsListener==null) return;
        double minX = this.boundingMinX;
        double minY = this.boundingMinY;
        double maxX = this.boundingMaxX;
        double maxY = this.boundingMaxY;
        if (test0!=minX || test1!=minY || test2!=maxX || test3!=maxY) boundsListener.refreshBounds();
    }//end public void refreshBounds()    
    
    /** Refreshes the bounds, without calling the listeners */
    public void refreshBounds_(){
        super.refreshBounds();
    }//end public void refreshBounds_()
        
    
    @Override
    public PathIterator getPathIterator(AffineTransform at){
        MultipartPathIterator mpi = new MultipartPathIterator();
            mpi.referenced = true;
            mpi.reset(this, at, false, false);
            
        return mpi;
    }//end public PathIterator getPathIterator(AffineTransform)
    
    @Override
    public PathIterator getReversePathIterator(AffineTransform at){
        MultipartPathIterator mpi = new MultipartPathIterator();
            mpi.referenced = true;
            mpi.reset(this, at, false, true);
            
        return mpi;
    }//end public PathIterator getReversePathIterator(AffineTransform at)


    /**
     * @return the WKB representation
     * <br>byte order:byte; type:int; numParts:int; {partLayerGUID:UTF; partID:int}*
     */
    public byte[] getWKBRepresentation(){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
        try{
            dos.writeByte(0);//byte order
            
            dos.writeInt(WKB_TYPE);
            int len = parts.length;
            dos.writeInt(len);

            String prevLayerGUID = "";
            for (int i=0; i<len; ++i){
                String layerGUID;
                int partID;
                PointSequence ps = (parts!=null) ? ((parts.length>i) ? parts[i] : null)  :  null;
                
                if (ps instanceof PointSequencePlaceHolder){
                    layerGUID = ((PointSequencePlaceHolder)ps).getLayerGUID();
                    partID = ps.getID();
                }else if (ps!=null){
                    layerGUID = ps.getLayer().getGUID();
                    partID = ps.getID();
                }else continue;//null parts are skipped

                if (layerGUID.equals(prevLayerGUID)) dos.writeUTF("");
                else dos.writeUTF(layerGUID);
                dos.writeInt(partID);
            }                
        }
        catch(IOException ioex){}

        return byteArrayOutputStream.toByteArray();
    }//end public byte[] getWKBRepresentation()

    
    public int getWKBType() {return 110;}
    
    
    /**
     * Gets the WKT representation, preceded by the id in the form
     * <br>id=VALUE;
     * */
    public String getWKTRepresentation(){
        StringBuilder stringBuilder = new StringBuilder();
        
            stringBuilder.append(messages[3]).append('=').append(id).append(';');
            stringBuilder.append(WKT_TYPE);
            stringBuilder.append('(');
            String prevLayerGUID = "";        
            for (int i=0, len=parts.length; i<len; ++i){
                String layerGUID;
                int partID;
                PointSequence ps = (parts!=null) ? ((parts.length>i) ? parts[i] : null)  :  null;
                
                if (ps instanceof PointSequencePlaceHolder){
                    layerGUID = ((PointSequencePlaceHolder)ps).getLayerGUID();
                    partID = ps.getID();
                }else if (ps!=null){
                    layerGUID = ps.getLayer().getGUID();
                    partID = ps.getID();
                }else continue;//null parts are skipped

                if (layerGUID.equals(prevLayerGUID)){
                    stringBuilder.append("");
                }else stringBuilder.append(layerGUID);
                stringBuilder.append(' ').append(partID);
                if (i<len-1) stringBuilder.append(',');
                                
                prevLayerGUID = layerGUID;
            }
            stringBuilder.append(')');
        
        return stringBuilder.toString();        
    }//end public String getWKTRepresentation()
    
    /** Returns the contents of the {@link #WKT_TYPE} field */
    public String getWKTType() {return WKT_TYPE;}
    
    
    /**
     * Writes <tt>this</tt> in the form: getByteID()*1+id*4+psCount*4+[partLayerGUIDLength*2+partLayerGUID*VAR+
     * partID*4+flag*1]*psCount --an empty partLayerGUID means the same GUID as the previous part
     */
    @Override
    public byte[] getBytes(byte[] bytes, int startPosition){
        bytes[startPosition] = getByteID();
        writeInt(id, bytes, startPosition+1);
        int i = startPosition + 1 + 4 + 4;
        
        int psCount = parts.length;
        writeInt(psCount, bytes, startPosition+1+4);

        
        String prevLayerGUID = "";
        for (int i1=0; i1<psCount; ++i1){
            String layerGUID;
            int partID;
            PointSequence ps = (parts!=null) ? ((parts.length>i1) ? parts[i1] : null)  :  null;
            
            if (ps instanceof PointSequencePlaceHolder){
                layerGUID = ((PointSequencePlaceHolder)ps).getLayerGUID();
                partID = ps.getID();
            }else if (ps!=null){
                layerGUID = ps.getLayer().getGUID();
                partID = ps.getID();
            }else continue;//null parts are skipped
            
            if (layerGUID.equals(prevLayerGUID)) i += writeUTF("", bytes, i);
            else i += writeUTF(layerGUID, bytes, i);
            writeInt(partID, bytes, i); i += 4;
            bytes[i] = 0; ++i;//flag byte read by readBytes
            
            prevLayerGUID = layerGUID;
        }        
        return bytes;
    }//end public byte[] getBytes(byte[], int)    
    
    
    /**
     * The length of the <tt>byte[]</tt> representation of <tt>this</tt>
     */
    @Override
    public int getBytesLength(){
        int len = parts.length;
        int length = (1+4+4) + len * (4+1);//header, then part id and flag byte per part
        String prevLayerGUID = "";
        for (int i=0; i<len; ++i){
            String layerGUID;
            PointSequence ps = (parts!=null) ? ((parts.length>i) ? parts[i] : null)  :  null;
            
            if (ps instanceof PointSequencePlaceHolder) layerGUID = ((PointSequencePlaceHolder)ps).getLayerGUID();
            else if (ps!=null) layerGUID = ps.getLayer().getGUID();
            else continue;//null parts are skipped
            
            if (layerGUID.equals(prevLayerGUID)) length += "".length()+2;
            else length += layerGUID.length()+2;
            
            prevLayerGUID = layerGUID;
        }
        return length;
    }//end public int getBytesLength()
    
    
    @Override
    public void writeExternal(ObjectOutput o) throws IOException{o.writeByte(2); o.writeObject(getBytes());}
    
    @Override
    public void readExternal(ObjectInput o) throws IOException, ClassNotFoundException{o.readByte(); readBytes((byte[])o.readObject(), 0);}    
    
    }//end class RefPointSequenceCollection
