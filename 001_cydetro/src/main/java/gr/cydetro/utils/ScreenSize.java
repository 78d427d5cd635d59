package gr.cydetro.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The physical size of the screen, as the monitor reports it in its identification data (EDID),
 * which Linux exposes under /sys/class/drm.
 */
public class ScreenSize
{
  static File drmDirectory = new File("/sys/class/drm");

  private ScreenSize()
  {
  }

  /**
   * {width, height} of the screen in millimetres: those of the first connected monitor that
   * reports them, or null when none does (or the system does not tell).
   */
  public static int[] getScreenSize()
  {
    File[] outputs = drmDirectory.listFiles();
    if (outputs == null)
    {
      return null;
    }
    // listFiles gives no fixed order, so sorting by path makes "the first connected monitor" the
    // same one on every call.
    java.util.Arrays.sort(outputs);
    for (File output : outputs)
    {
      try
      {
        File status = new File(output, "status");
        File edid = new File(output, "edid");
        // Entries without both files are skipped, and only a status that reads exactly "connected"
        // after trimming the line end counts.
        if (!status.isFile() || !edid.isFile()
          || !new String(Files.readAllBytes(status.toPath())).trim().equals("connected"))
        {
          continue;
        }
        int[] size = fromEdid(Files.readAllBytes(edid.toPath()));
        if (size != null)
        {
          return size;
        }
      }
      catch (IOException e)
      {
        // an output that cannot be read is passed over
      }
    }
    return null;
  }

  /**
   * The size in millimetres that an EDID block gives (bytes 21 and 22 hold the width and height
   * in centimetres), or null when it is too short or gives no size.
   */
  static int[] fromEdid(byte[] edid)
  {
    // An EDID base block is 128 bytes, so shorter data cannot be trusted to hold bytes 21 and 22.
    if (edid.length < 128)
    {
      return null;
    }
    // Masking reads the bytes as unsigned, 0 to 255, so sizes above 127 cm do not turn negative.
    int widthCm = edid[21] & 0xff;
    int heightCm = edid[22] & 0xff;
    // A zero in either byte means the monitor gives no fixed size.
    if (widthCm == 0 || heightCm == 0)
    {
      return null;
    }
    // For example, 52 and 32 cm give {520, 320}; the precision is only 10 mm.
    return new int[] {widthCm * 10, heightCm * 10};
  }
}
