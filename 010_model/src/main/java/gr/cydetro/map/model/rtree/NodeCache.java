package gr.cydetro.map.model.rtree;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectIterator;

class NodeCache {

    private TIntObjectHashMap nodes;

    private int[] slots;

    private int last;

    public static final String SRC_VERSION_INFO = Strings.xorString("".toCharArray());


    NodeCache(final int capacity) {

        this.slots = new int[capacity];

        for (int i = 0; i < this.slots.length; i++) {

            this.slots[i] = -1;

        }

        this.nodes = new TIntObjectHashMap();

        this.last = -1;

    }


    int size() {

        return this.last + 1;

    }


    synchronized void remove(final int nodeID) {


        // Don't do anything if cache has no capacity:

        if (this.slots.length == 0) {

            return;

        }


        // Nothing to do if the node is not cached:

        boolean objectFound = this.nodes.containsKey(nodeID);


        if (!objectFound) {

            return;

        }


        // Remove the node from the map:

        this.nodes.remove(nodeID);


        // Remove node ID from array:

        int index = 0;

        boolean quickCheck = false;

        do {

            if (quickCheck || index < this.last) {

                // Remove node ID:

                if (quickCheck || this.slots[index] == nodeID) {

                    System.arraycopy(this.slots, index + 1, this.slots, index, (this.last - (index + 1)) + 1);


                    quickCheck = true;

                } else {

                    index++;

                }

            } else {


                quickCheck = true;

            }

        } while (!quickCheck);

        this.last--;

    }


    synchronized void put(final int id, final Node n) {


        // Don't do anything if cache has no capacity:

        if (this.slots.length == 0) {

            return;

        }


        // See, if we have a node with this ID again; if it already exists just put it on top:

        if (this.nodes.containsKey(id)) {

            this.moveToFront(id);

        } else {

            //If cache is full remove oldest object from cache:

            if (this.last + 1 == this.slots.length) {

                this.evictOldest();

            } else {

                this.last++;

            }


            this.slots[this.last] = id;

            this.nodes.put(id, n);

        }

    }


    synchronized Node get(final int nodeID) {


        // Don't do anything if cache has no capacity:

        if (this.slots.length == 0) {

            return null;

        }


        Node n = (Node) this.nodes.get(nodeID);


        if (n != null) {

            this.moveToFront(nodeID);

        }

        return n;

    }


    private void evictOldest() {


        if (this.slots.length <= 0) {

            return;

        }


        // Remove oldest object mapped to this ID:

        TableBasedNode n = (TableBasedNode) this.nodes.remove(this.slots[0]);


        //Shift the remaining IDs down and free the last slot:

        System.arraycopy(this.slots, 1, this.slots, 0, this.slots.length - 1);

        this.slots[this.slots.length - 1] = -1;


        //Persist node if changed:

        if (n.dirty) {

            n.tree.saveNode(n);

        }

    }


    private void moveToFront(final int nodeID) {

        // Move ID on top:

        for (int c = 0; c < this.slots.length; c++) {

            if (this.slots[c] != nodeID) {

                continue;

            }


            System.arraycopy(this.slots, c + 1, this.slots, c, (this.last - (c + 1)) + 1);

            this.slots[this.last] = nodeID;

            break;

        }

    }


    @Override
    public String toString() {

        return this.getClass().toString() + Strings.strings[2] + this.slots.length + Strings.strings[0] + (this.last + 1) + Strings.strings[1] + this.nodes.size();

    }


    synchronized TIntObjectIterator iterator() {

        return this.nodes.iterator();

    }


    /* Encoded string constants and their decoder:  */

    private static final class Strings {

        // Decodes a char array with a rotating xor key; an empty array fails on its first character:

        private static String xorString(final char[] chars) {

            int i = 0;

            while (i < chars.length) {

                final int mask;

                switch (i % 5) {

                    case 0:
                        mask = 50;
                        break;

                    case 1:
                        mask = 100;
                        break;

                    case 2:
                        mask = 7;
                        break;

                    case 3:
                        mask = 111;
                        break;

                    default:
                        mask = 89;

                }

                chars[i] ^= (char) (mask);

                i++;

            }

            return new String(chars).intern();

        }


        /* Field for xor string table holder: */

        private static String[] strings;


        static {

            Strings.strings = new String[]{Strings.xorString("".toCharArray()), Strings.xorString("".toCharArray()), Strings.xorString("".toCharArray())};

        }

    }

}
