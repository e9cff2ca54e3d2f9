/*
 * Empty abstract class with no fields or methods; it serves only as a type to extend.
 */
package com.quavirex.ufo;

public abstract class IRunnerBilling
{
}
