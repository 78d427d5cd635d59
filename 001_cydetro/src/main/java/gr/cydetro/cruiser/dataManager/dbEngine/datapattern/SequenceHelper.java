package gr.cydetro.cruiser.dataManager.dbEngine.datapattern;

import gr.cydetro.baseArray.IntBaseArray;

import java.util.Arrays;

/**
 * Converts a sorted int array into a range array, collapsing runs of
 * consecutive numbers into start, -1, end triplets.
 */
public class SequenceHelper {

    public static int[] toRangeArray(int[] intArray) {
        IntBaseArray result = new IntBaseArray();
        IntBaseArray temp = new IntBaseArray();
        boolean isSequence = false;

        // Sorts the caller's array in place; there is no null check, unlike RangeArrayUtils.
        Arrays.sort(intArray);

        int i = 0;
        while (i < intArray.length) {
            if (i < intArray.length - 1) {
                int current = intArray[i];
                // The value is only collected here; the run's last value is added when the run
                // ends.
                if (intArray[i + 1] - current == 1) {
                    isSequence = true;
                    temp.add(current);
                } else {
                    // For a run, current is its final value; e.g. 3,4,5 gives 3,-1,5.
                    checkSequence(isSequence, temp, result, current);
                    //start collecting the next sequence from scratch
                    temp = new IntBaseArray();
                    isSequence = false;
                }
            } else if (isSequence) {
                //last item closes the running sequence
                checkSequence(isSequence, temp, result, intArray[i]);
            } else {
                result.add(intArray[i]);
            }
            i++;
        }

        return result.toArray();
    }

    /**
     * Appends either the collected sequence (as start, -1, end) or the single value to the result.
     */
    protected static void checkSequence(boolean sequenceFound, IntBaseArray distinctSequence, IntBaseArray resultArray, int currentValue){
        if(sequenceFound){
            distinctSequence.add(currentValue);
            int selectedElement = distinctSequence.get(0);
            int tail = distinctSequence.get(distinctSequence.size() - 1);
            resultArray.add(selectedElement);
            resultArray.add(-1);
            resultArray.add(tail);
            // This only replaces the local reference; the caller resets its own collector itself.
            distinctSequence = new IntBaseArray();
        } else {
            //add current item to results
            resultArray.add(currentValue);
        }
    }
}
