/*
 * An empty final class implementing the nested interface b_2.b_3.
 */
package d.e.c.d;

import d.e.c.b_2;

public final class a_2 implements b_2.b_3 {

}
