package gr.cydetro.utils.sound;

/**
 * A sound that can be played, the source of {@link SoundEvent}s.
 */
public class Sound
{
  private final String name;

  public Sound(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  /**
   * The name is the text shown wherever a Sound is turned into a string.
   */
  @Override
  public String toString()
  {
    return name;
  }
}
