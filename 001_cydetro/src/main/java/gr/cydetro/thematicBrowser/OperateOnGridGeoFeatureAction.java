/*
 * Grid feature action that applies its operation to whatever feature the browser holds when the
 * action fires.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapViewer.MapViewer;

import java.awt.event.ActionEvent;

public class OperateOnGridGeoFeatureAction extends GridFeatureAction{
	private static final long serialVersionUID = 1234L;
	private ThematicBrowser browser;

	public OperateOnGridGeoFeatureAction(ThematicBrowser browser,MapViewer mv, GeographicFeature gf, int operation)
	{
		super(mv,gf,operation);
		this.browser = browser;
	}
	
	@Override
    public void actionPerformed(ActionEvent e)
	{
		// Replaces the constructor's feature with the browser's current one before the base action
		// runs.
		gf = browser.getGeographicFeature();
		super.actionPerformed(e);
	}
}
