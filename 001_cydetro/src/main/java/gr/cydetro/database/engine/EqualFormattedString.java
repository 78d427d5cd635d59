/*
 * Tests whether a string matches a pattern in which '^' stands for any one character and literal
 * segments are separated by gaps of free length. With no segments, the string must have the
 * pattern's length and equal it once the given caret positions are overwritten with '^'. Otherwise
 * segments are consumed left to right: a caret-free first segment must be a prefix, a caret-free
 * last one a suffix, and the rest are searched forward from indexForward. A segment with carets
 * that is not found literally is located by its first literal run and checked by a nested instance
 * on the exact-length path.
 */
package gr.cydetro.database.engine;

import java.util.ArrayList;

public final class EqualFormattedString extends AbstractStringComparator
{
  /**
   * Indexes into the tested string that count as '^' wildcards; execute reads them only when
   * segments is empty.
   */
  ArrayList caretPositions;
  ArrayList segments;

  public EqualFormattedString(ArrayList caretPosits, ArrayList seg)
  {
    caretPositions = caretPosits;
    segments = seg;
  }

  public boolean execute(String smth, String pattern, QueryParams params)
  {
    int indexForward = 0;
    int indexBackwards = smth.length() - 1;
    // start of the most recently matched segment
    int lastStart = 0;

    // Example: smth "cat", pattern "c^t" and caretPositions [1] give "c^t", which equals the
    // pattern, so the result is true.
    if (segments.isEmpty())
    {
      if (smth.length() != pattern.length())
        return false;

      char[] data = smth.toCharArray();

      for (int i = 0; i < caretPositions.size(); i++)
      {
        data[((Integer) caretPositions.get(i)).intValue()] = '^';
      }

      String s = new String(data);

      if (s.equals(pattern))
        return true;
      else
        return false;
    }

    for (int i = 0; i < segments.size(); i++)
    {
      String segment = "";
      segment = (String) segments.get(i);


      // An empty segment is skipped; as the last one it means the pattern ends in a gap, so
      // whatever remains matches.
      if (segment.length() == 0)
      {
        if (i != (segments.size() - 1))
          continue;
        else
          return true;
      }

      // The forward cursor has passed the string's last character, so a non-empty segment cannot
      // fit.
      if (indexForward > indexBackwards)
        return false;

      segment = (String) segments.get(i);

      if (i == 0 && segment.indexOf('^') == -1)
      {
        if (smth.startsWith(segment))
          indexForward += segment.length();
        else
          return false;

        continue;
      }

      if (i == segments.size() - 1 && segment.indexOf('^') == -1)
      {
        // The suffix must start at or after indexForward, so it cannot overlap what earlier
        // segments consumed.
        if (smth.length() - segment.length() >= indexForward)
        {
          if (smth.substring(smth.length() - segment.length()).equals(segment))
          {
            return true;
          } else
          {
            return false;
          }
        }

        return false;
      }

      // A literal occurrence from the cursor onward is tried first; a '^' in the segment is
      // compared here as a plain character.
      indexForward = smth.indexOf(segment, indexForward);

      if (indexForward == -1)
      {
        int firstCaret = segment.indexOf('^');


        if (firstCaret == -1)
        {
          return false;
        }

        // skip the leading carets of the segment
        int index = 0;
        // index ends at the first non-caret character and index2 at the next caret after it; the
        // text between is the search key. Example: "^^ab^" gives index 2, index2 4, key "ab",
        // carets at 0, 1 and 4, and caretsize 1.
        for (; index < segment.length(); index++)
        {
          if (segment.charAt(index) != '^')
            break;
        }

        int index2 = index;
        for (; index2 < segment.length(); index2++)
        {
          if (segment.charAt(index2) == '^')
            break;
        }

        ArrayList caretPositionEx = new ArrayList();

        for (int i2 = 0; i2 < segment.length(); i2++)
        {
          if (segment.charAt(i2) == '^')
          {
            caretPositionEx.add(new Integer(i2));
          }
        }

        int caretsize = caretPositionEx.size() - index;
        String caretSeq = segment.substring(index, index2);

        // The segment is all carets, so it only skips index characters past lastStart, failing if
        // that runs off the string.
        if (caretSeq.length() == 0)
        {
          if (smth.length() - 1 < index + lastStart)
            return false;

          if (lastStart == 0)
          {
            lastStart = index + lastStart - 1;
          } else
          {
            lastStart = index + lastStart;
          }

          indexForward = lastStart + 1;

          continue;
        }

        int f2Length = lastStart == 0 ? 0 : lastStart + 1;

        boolean found = false;

        for (; ; )
        {
          // Each occurrence of the literal run is a candidate; the segment itself would start
          // index characters before it.
          f2Length = smth.indexOf(caretSeq, f2Length);


          if (f2Length == -1)
          {
            break;
          }

          // In the first segment the candidate start f2Length - index must be 0, so any later hit
          // ends the search.
          if (i == 0 && f2Length > index)
            break;

          boolean lastSegment = false;


          // For the last segment, the run plus the carets counted after it must end exactly at the
          // string's end.
          if (i == segments.size() - 1
            && f2Length + caretSeq.length() + caretsize != smth.length())
          {
            lastSegment = false;
          } else if (f2Length >= index)
          {
            if (f2Length - index + segment.length() <= smth.length())
              lastSegment = true;
          }

          if (lastSegment == true)
          {
            String possibleSegment = smth.substring(f2Length - index, f2Length - index + segment.length());

            // The candidate must begin after the previous match start unless nothing has matched
            // yet.
            if (lastStart == 0 || f2Length - index > lastStart)
            {
              // With no segments the nested matcher takes the exact-length path, masking the
              // segment's caret positions in the candidate.
              AbstractStringComparator exactSeq = new EqualFormattedString(caretPositionEx, new ArrayList());
              if (exactSeq.execute(possibleSegment, segment, params) == true)
              {
                found = true;
                indexForward = f2Length;
                lastStart = f2Length;
                break;
              }
            }
          }

          f2Length++;

          if (f2Length == smth.length())
            break;
        }

        if (found)
        {
          // Moves the cursor one past the start of the matched literal run.
          indexForward++;
        } else
        {
          return false;
        }
      } else
      {
        // indexOf found the segment at indexForward, so the match start is recorded and the cursor
        // moves past it.
        String possibleSegment = smth.substring(indexForward, indexForward
          + ((String) segments.get(i)).length());
        if (possibleSegment.equals(segment))
        {
          lastStart = indexForward;
          indexForward += ((String) segments.get(i)).length();
        } else
          return false;
      }
    }

    return true;
  }
}
