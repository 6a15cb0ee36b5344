/*
 * An empty class with no fields or methods, carrying no state or behavior.
 */
package com.jalnotro.tuoshuzhe;

public final class SxpApplication_ComponentTreeDeps {
}
