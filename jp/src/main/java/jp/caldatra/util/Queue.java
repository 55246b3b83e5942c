/*
 * A first-in, first-out queue on top of LinkedList: append adds at the tail, serve removes the
 * head, and retrieve returns the head without removing it.
 */
package jp.caldatra.util;

import java.util.LinkedList;

public class Queue extends LinkedList{

    public Queue()
    {
    }

    public boolean append(Object object)
    {
        return super.add(object);
    }
    
    public Object serve()
    {
        // On an empty queue removeFirst, and getFirst below, throw NoSuchElementException. Call
        // isEmpty first.
        return super.removeFirst();
    }
    
    public Object retrieve()
    {
        return super.getFirst();
    }
    
    public boolean isEmpty()
    {
        if( super.size() == 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}
