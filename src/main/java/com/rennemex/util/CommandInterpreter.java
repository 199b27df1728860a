/*
 * One interpreter per tab; TreeControl.getCommandInterpreter returns it.
 */
package com.rennemex.util;

/**
 * <code>CommandInterpreter</code> carries out a command line handed to the program, such as the one
 * that a second start passes to the running instance.
 */
public interface CommandInterpreter
{
   boolean processCommand(String command);
}
