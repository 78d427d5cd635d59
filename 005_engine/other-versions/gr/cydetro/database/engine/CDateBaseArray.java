package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

public class CDateBaseArray extends ArrayBase {

    static final long serialVersionUID = 12L;
    protected CDate baseArray[];
    private static String indexErrorMessage;

    public CDateBaseArray(int sz, int snd) {
        super(sz, snd, CDate.class);
    }

    public CDateBaseArray(int sz) {
        super(sz, CDate.class);
    }

    public CDateBaseArray() {
        super(CDate.class);
    }

    //Access
    protected Object getArray() {
        return baseArray;
    }

    protected void setArray(Object baseArr) {
        baseArray = (CDate[]) baseArr;
    }

    //Memory management
    protected void discardValues(int fromIndex, int toIndex) {
        for (int i = fromIndex; i < toIndex; ++i) {
            baseArray[i] = null;
        }
    }

    //Fill in specialized array
    public int add(CDate value) {
        int i = getAddIndex();
        baseArray[i] = value;
        return i;
    }

    public void add(int index, CDate value) {
        makeInsertSpace(index);
        baseArray[index] = value;
    }

    //Get-Set specialized array
    public CDate get(int index) {
        if (index < countPresent) {
            return baseArray[index];
        }

        throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
    }

    public void set(int index, CDate value) {
        if (index < countPresent) {
            baseArray[index] = value;
            return;
        }

        throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
    }

    //Specialized methods
    public CDate[] toArray() {
        return (CDate[]) buildArray();
    }

    public CDate front() { //Get
        return get(0);
    }

    public CDate back() { //Get
        return get(countPresent - 1);
    }

    public CDate popFront() { //Remove
        CDate retval = get(0);
        remove(0);
        return retval;
    }

    public void pushFront(CDate value) { //Insert
        add(0, value);
    }

    //Find, Remove Replace
    public int removeElements(int fromIndex, int toIndex, CDate value, int limit) {
        if (fromIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (fromIndex >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (toIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (toIndex >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (fromIndex > toIndex) {
            int tmp = fromIndex;
            fromIndex = toIndex;
            toIndex = tmp;
        }
        int removeCount = 0;
        if (value == null) {
            for (int i = fromIndex; i <= toIndex; i++) {
                if (limit <= 0) {
                    break;
                }
                if (baseArray[i] == null) {
                    remove(i);
                    ++removeCount;
                    --i;
                    --toIndex;
                    --limit;
                }
            }
            return removeCount;
        }

        for (int i = fromIndex; i <= toIndex; i++) {
            if (limit <= 0) {
                break;
            }
            if (value.equals(baseArray[i])) {
                remove(i);
                ++removeCount;
                --i;
                --toIndex;
                --limit;
            }
        }
        return removeCount;
    }

    public int removeElements(CDate value) {
        return removeElements(0, countPresent - 1, value, countPresent);
    }

    public int removeElements(CDate value, int limit) {
        return removeElements(0, countPresent - 1, value, limit);
    }

    public int removeElements(int fromIndex, int toIndex, CDate value) {
        return removeElements(fromIndex, toIndex, value, countPresent);
    }

    public int replace(int fromIndex, int toIndex, CDate value, CDate alternative) {
        if (fromIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (fromIndex >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }

        if (toIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (toIndex >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }

        int replaceCount = 0;

        if (value == null) {
            for (int i = fromIndex; i <= toIndex; i++) {
                if (baseArray[i] == null) {
                    baseArray[i] = alternative;
                    ++replaceCount;
                }
            }

            return replaceCount;
        }

        for (int i = fromIndex; i <= toIndex; i++) {
            if (value.equals(baseArray[i])) {
                baseArray[i] = alternative;
                ++replaceCount;
            }
        }

        return replaceCount;
    }

    public int replace(CDate value, CDate alternative) {
        return replace(0, countPresent - 1, value, alternative);
    }

    public int count(int fromIndex, int toIndex, CDate value) {
        if (fromIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (fromIndex >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (toIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (toIndex >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        int valCount = 0;

        if (value == null) {
            for (int i = fromIndex; i <= toIndex; i++) {
                if (baseArray[i] == null) {
                    ++valCount;
                }
            }

            return valCount;
        }

        for (int i = fromIndex; i <= toIndex; i++) {
            if (value.equals(baseArray[i])) {
                ++valCount;
            }
        }

        return valCount;
    }

    public int count(CDate value) {

        return count(0, countPresent - 1, value);
    }

    public int indexOf(int fromIndex, int toIndex, CDate value) {
        if (fromIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (fromIndex >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (toIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
        if (toIndex >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }

        if (value == null) {
            for (int i = fromIndex; i <= toIndex; i++) {
                if (baseArray[i] == null) {
                    return i;
                }
            }

            return -1;
        }

        for (int i = fromIndex; i <= toIndex; i++) {
            if (value.equals(baseArray[i])) {
                return i;
            }
        }

        return -1;
    }

    public int indexOf(CDate value) {

        try {
            return indexOf(0, countPresent - 1, value);
        } catch (ArrayIndexOutOfBoundsException ex) {
            return -1;
        }
    }

    public boolean contains(CDate value) {
        return indexOf(value) != -1;
    }

    static {
        char[] cArray = "".toCharArray();
        int start = 0;
        int end = cArray.length;
        boolean activateFlag = end > 1;
        char[] dataArray = cArray;
        while (true) {
            if (!activateFlag) {
                char current = dataArray[start];
                char dataChar;
                switch (start % 5) {
                    case 0: {
                        dataChar = 'V';
                        break;
                    }

                    case 1: {
                        dataChar = '=';
                        break;
                    }

                    case 2: {
                        dataChar = 'R';
                        break;
                    }

                    case 3: {
                        dataChar = '\u000e';
                        break;
                    }

                    default: {
                        dataChar = 'Z';
                        break;
                    }

                }
                dataArray[start] = ((char) (current ^ dataChar));
                ++start;
                activateFlag = true;
                continue;
            } else {
                if (end <= start) {
                    break;
                }
            }
            activateFlag = false;
        }
        String substituteString = new String(dataArray).intern();
        start = end;
        indexErrorMessage = substituteString;
    }
}
