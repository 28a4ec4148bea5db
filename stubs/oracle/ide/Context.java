/*
 * Stand-in for the IDE host's action context; the grid menu items receive one and read nothing
 * of it.
 */
package oracle.ide;

public class Context {
}
