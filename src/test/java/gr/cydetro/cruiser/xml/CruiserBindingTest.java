/*
 * Round-trips descriptor objects through CruiserUtils.toXML and CruiserUtils.fromXML and checks
 * the values that come back. The cases are a system configuration with a server, a sound theme and
 * a cache limit; a sound with no file; and a geo channel with header titles, a table library and
 * layer loaders. It also reads the packaged system configuration resource and checks that a
 * truncated document is rejected. Each test sets public fields directly, serialises, parses into
 * the same class and reads the result back through fields or getters.
 */
package gr.cydetro.cruiser.xml;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.cruiser.utils.CruiserUtils;

import java.io.InputStream;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class CruiserBindingTest {

    @Test
    void systemConfigurationRoundTrips() throws Exception {
        SystemConfigurationDescriptor d = new SystemConfigurationDescriptor();
        ServerDescriptor s = new ServerDescriptor();
        s.url = "http://localhost:1/channels";
        // Servers live in the nested configuration list, and only the first entry is checked after
        // the round trip.
        d.configuration.servers.add(s);
        SoundThemeDescriptor theme = new SoundThemeDescriptor();
        theme.name = "classic";
        theme.fileLibraryGUID = "sounds";
        // The event id 10 is what is read back through getEventId below.
        theme.sounds.add(new ThemeSoundDescriptor(10, "click.wav"));
        d.systemSoundThemeDescriptorList.add(theme);
        d.cachePolicyDescriptor.limit = 1234;

        String xml = CruiserUtils.toXML(d);
        // fromXML returns a plain Object, so the result is cast; the class argument picks the root
        // type to bind.
        SystemConfigurationDescriptor r = (SystemConfigurationDescriptor) CruiserUtils.fromXML(xml, SystemConfigurationDescriptor.class);
        assertEquals("http://localhost:1/channels", ((ServerDescriptor) r.configuration.servers.get(0)).url);
        assertEquals(1234, r.cachePolicyDescriptor.limit);
        SoundThemeDescriptor t = (SoundThemeDescriptor) r.systemSoundThemeDescriptorList.get(0);
        assertEquals("sounds", t.getFileLibraryGUID());
        assertEquals(10, ((ThemeSoundDescriptor) t.getThemeSoundDescriptors().get(0)).getEventId());
    }

    @Test
    void soundWithoutFileRoundTrips() throws Exception {
        SystemConfigurationDescriptor d = new SystemConfigurationDescriptor();
        SoundThemeDescriptor theme = new SoundThemeDescriptor();
        // A sound built with a null file name must come back as null after the round trip.
        theme.sounds.add(new ThemeSoundDescriptor(10, null));
        d.systemSoundThemeDescriptorList.add(theme);

        SystemConfigurationDescriptor r = (SystemConfigurationDescriptor) CruiserUtils.fromXML(CruiserUtils.toXML(d), SystemConfigurationDescriptor.class);
        SoundThemeDescriptor t = (SoundThemeDescriptor) r.systemSoundThemeDescriptorList.get(0);
        assertNull(((ThemeSoundDescriptor) t.getThemeSoundDescriptors().get(0)).getFileName());
    }

    @Test
    void channelDescriptionKeepsHeaderLibrariesAndMapLoaders() throws Exception {
        GeoChannelDescriptor g = new GeoChannelDescriptor();
        g.channelInfo = new ChannelDescriptorInfoSection();
        g.channelInfo.header = new ChannelHeader();
        g.channelInfo.header.guid = "ch-1";
        // Titles form a key-value map from a language key to a title; only the "el" entry is set.
        g.channelInfo.header.titles = new KeyValueMapDescriptor();
        EntryDescriptor el = new EntryDescriptor();
        el.key = "el";
        el.value = "Kanali";
        g.channelInfo.header.titles.entries.add(el);
        TableLibraryDescriptor tl = new TableLibraryDescriptor();
        tl.guid = "tables";
        TableDescriptor td = new TableDescriptor();
        td.title = "roads";
        tl.tableDescriptorList.add(td);
        g.libraryList.add(tl);
        LayerLoaderDescriptor loader = new LayerLoaderDescriptor();
        loader.layerGUID = "layer-roads";
        loader.layerTableName = "roads";
        g.mapDataLoaderDescriptor.layerLoaders.add(loader);

        GeoChannelDescriptor r = (GeoChannelDescriptor) CruiserUtils.fromXML(CruiserUtils.toXML(g), GeoChannelDescriptor.class);
        assertEquals("ch-1", r.getChannelInfo().header.getGuid());
        // a language without a title gives the first title
        assertEquals("Kanali", r.getChannelInfo().header.getTitle("en"));
        TableLibraryDescriptor rtl = (TableLibraryDescriptor) r.getLibraryList().get(0);
        assertEquals("tables", rtl.getGuid());
        assertEquals("roads", ((TableDescriptor) rtl.tableDescriptorList.get(0)).title);
        // getLayerName maps the table name "roads" to the loader's layer GUID, and
        // getLayerLoaderDescriptor on the next line goes the other way.
        assertEquals("layer-roads", r.mapDataLoaderDescriptor.getLayerName("roads"));
        assertEquals("roads", r.mapDataLoaderDescriptor.getLayerLoaderDescriptor("layer-roads").layerTableName);
        // No icon was set, so the English lookup yields null.
        assertNull(r.getChannelInfo().header.getIcon(Locale.ENGLISH));
    }

    @Test
    void shippedSystemConfigurationHasNoServer() throws Exception {
        // The file is loaded from the classpath; assertNotNull shows it is packaged with the
        // tests.
        InputStream in = getClass().getResourceAsStream("/gr/cydetro/cruiser/system/system-configuration.xml");
        assertNotNull(in);
        // The bytes are decoded as UTF-8 explicitly, not with the platform default.
        String xml = new String(in.readAllBytes(), "UTF-8");
        SystemConfigurationDescriptor d = (SystemConfigurationDescriptor) CruiserUtils.fromXML(xml, SystemConfigurationDescriptor.class);
        assertTrue(d.configuration.servers.isEmpty());
        assertEquals(300000, d.cachePolicyDescriptor.limit);
    }

    @Test
    void malformedDocumentIsReported() {
        // The input stops after two opening tags, so parsing must fail with the binding's own
        // exception type.
        assertThrows(XMLUnmarsallingException.class,
                () -> CruiserUtils.fromXML("<geo-channel><libraries>", GeoChannelDescriptor.class));
    }
}
