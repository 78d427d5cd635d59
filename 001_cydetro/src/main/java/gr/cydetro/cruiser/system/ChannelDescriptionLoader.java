package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.utils.CruiserUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the description (XML) of a channel on this machine: the one stored at
 * installation in the local descriptions folder, else one shipped with the
 * program as the resource <code>channels/&lt;guid&gt;.xml</code> beside this class.
 */
public class ChannelDescriptionLoader {

    private ChannelDescriptionLoader() {
    }

    /**
     * @return the description, or null when there is no local or shipped one.
     */
    public static String getChannelDescription(Captain captain, String guid) {
        // The local file is named by the GUID alone, with no extension.
        File local = new File(captain.getLocalChannelDescriptionsFolder(), guid);
        try {
            // A description stored at installation wins over the shipped resource for the same
            // GUID.
            if (local.isFile()) {
                return CruiserUtils.loadText(local);
            }
            // The relative name is resolved against this class's package.
            InputStream in = ChannelDescriptionLoader.class.getResourceAsStream("channels/" + guid + ".xml");
            if (in == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read failure gives null, the same answer as no description at all.
            e.printStackTrace();
            return null;
        }
    }
}
