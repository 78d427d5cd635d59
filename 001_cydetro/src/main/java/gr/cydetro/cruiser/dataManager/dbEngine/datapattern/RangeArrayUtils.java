package gr.cydetro.cruiser.dataManager.dbEngine.datapattern;

import gr.cydetro.baseArray.IntBaseArray;

import java.util.Arrays;

/**
 * Converts between plain int lists and range arrays, where a -1 between two values marks an
 * inclusive run, so -1 itself cannot appear as a listed value.
 */
public class RangeArrayUtils {

    /**
     * get range array and return int array representation
     * <p/>
     * range array format:<br/>
     * 1. a single value stands for itself<br/>
     * 2. a -1 token between two values marks an inclusive range (eg. 2, -1, 4)<br/>
     *
     * @param rangeVector range array
     * @return int array representation
     */
    public static int[] toIntArray(int[] rangeVector) {
        if(rangeVector!=null && rangeVector.length!=0) {
            IntBaseArray lst = new IntBaseArray();

            for (int i = 0; i < rangeVector.length; ) {
                int sequenceStartPoint = rangeVector[i];
                int sequenceEndPoint = rangeVector[i];

                int incrementBy = 1;
                // A trailing "x, -1" with no end value keeps end equal to start, so x is emitted
                // alone and the loop then reads -1 as a value of its own.
                if (i + 1 < rangeVector.length && rangeVector[i + 1] == -1) {
                    if (i + 2 < rangeVector.length) {
                        sequenceEndPoint = rangeVector[i + 2];
                        incrementBy += 2;
                    }
                }

                i += incrementBy;

                // If the end is below the start, nothing is added for that entry; e.g. 5, -1, 3
                // yields no values.
                for (int k = sequenceStartPoint; k <= sequenceEndPoint; k++) {
                    lst.add(k);
                }
            }

            return lst.toArray();
        }else{
            // Null and empty input come back unchanged rather than as a new array.
            return rangeVector;
        }
    }

    /**
     * convert int array to range array
     * <p/>
     * sorts the input int array and converts each run of incrementing numbers
     * into a start, -1, end triplet<br/>
     *
     * @param intArray int array
     * @return range array representation
     */
    public static int[] toRangeArray(int[] intArray) {

        if(intArray!=null && intArray.length!=0) {
            IntBaseArray lst = new IntBaseArray();

            // Sorts the caller's array in place, so the caller sees its order changed.
            Arrays.sort(intArray);

            int j = 0;
            for (int i = 0; i < intArray.length; i++) {
                for (j = i; j < intArray.length - 1; j++) {
                    // Duplicates end a run, since their difference is 0; e.g. 1,2,2,3 gives
                    // 1,-1,2,2,-1,3.
                    if (!(intArray[j + 1] - intArray[j] == 1)) {
                        break;
                    }
                }
                if (j == i) {
                    //j=i is single point
                    lst.add(intArray[i]);
                } else {
                    lst.add(intArray[i]);
                    lst.add(-1);
                    lst.add(intArray[j]);
                }

                if (j == intArray.length - 1) {
                    // end of loop
                    break;
                }
                // The loop's i++ then starts the next run just after the last value of this one.
                i = j;
            }

            return lst.toArray();
        }else{
            return intArray;
        }
    }
}
