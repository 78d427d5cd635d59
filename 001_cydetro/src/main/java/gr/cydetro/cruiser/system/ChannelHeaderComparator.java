/*
 * Sorts channel GUID strings by looking up each one's header in a ChannelRepository: first by
 * listing order, then by title, then by vendor, in the current locale's language. The serialized
 * form holds only a placeholder map, so the repository reference is not restored on
 * deserialization.
 */
package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Comparator;

public class ChannelHeaderComparator implements Comparator,Externalizable{
	public ChannelHeaderComparator(){
	}
	public ChannelHeaderComparator(ChannelRepository repository){
		this.repository=repository;
	}
	/**
	 * Both arguments must be GUID strings that the repository resolves. For example, listing
	 * orders 1 and 3 give -1, and 3 and 1 give 1.
	 */
	public int compare(Object obj1, Object obj2) {
		String guid1=(String)obj1,guid2=(String)obj2;
		ChannelHeader h1=repository.getChannel(guid1);
		ChannelHeader h2=repository.getChannel(guid2);
		int order1=h1.getListingOrder();
		int order2=h2.getListingOrder();
		if(order1<order2)
			return -1;
		order1=h1.getListingOrder();
		order2=h2.getListingOrder();
		if(order1>order2)
			return 1;
		// Equal listing orders fall through to the title, and equal titles fall through to the
		// vendor.
		String lang=Cruiser.getLocale().getLanguage();
		int ret=h1.getTitle(lang).compareTo(h2.getTitle(lang));
		if(ret==0)
			ret=h1.getVendor(lang).compareTo(h2.getVendor(lang));
		return ret; 
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		StorageStructure v=(StorageStructure)in.readObject();
	}
	public void writeExternal(ObjectOutput out) throws IOException {
		StorageStructure v=new PrimitiveHashMap(1, 0);
		out.writeObject(v);
	}
	
	ChannelRepository repository=null;
	private static final int version=1;
	static final long serialVersionUID = 1234;
}
