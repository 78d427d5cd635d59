package gr.cydetro.cruiser.skin;

public class SkinAdapter implements SkinListener{

	@Override
	public void compassClicked(SkinEvent event){}
	
	@Override
	public void channelClicked(SkinEvent event){}

	
	@Override
	public void favoritesMoveStarted(SkinEvent event){}

}
