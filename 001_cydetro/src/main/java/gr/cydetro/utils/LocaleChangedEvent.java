package gr.cydetro.utils;

import java.util.EventObject;
import java.util.Locale;

/**
 * Tells {@link LocaleChangedListener}s which locale is being replaced by which. The source is the
 * {@link LocaleManager}.
 */
public class LocaleChangedEvent extends EventObject
{
  static final long serialVersionUID = 1L;

  private final Locale oldLocale;
  private final Locale newLocale;

  public LocaleChangedEvent(Locale oldLocale, Locale newLocale)
  {
    // The source is always LocaleManager.getInstance(), whoever creates the event.
    super(LocaleManager.getInstance());
    this.oldLocale = oldLocale;
    this.newLocale = newLocale;
  }

  public Locale getOldLocale()
  {
    return oldLocale;
  }

  public Locale getNewLocale()
  {
    return newLocale;
  }
}
