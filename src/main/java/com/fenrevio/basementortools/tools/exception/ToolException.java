/*
 * Searches an exception and its chain of causes, either for a piece of text in the printed stack
 * trace or for a given exception class, and renders that chain as text. Each search starts from a
 * new Exception wrapping the given throwable, so the given throwable is itself checked as the
 * first cause. Text searches ignore spaces and letter case; the class searches match the exact
 * class, while getException also accepts subclasses.
 */
package com.fenrevio.basementortools.tools.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ToolException{

	public static Boolean findMessage(final Throwable ex, final String findIt){
		return findMessage(ex, findIt, false);
	}

	public static Boolean findMessage(final String message, final String findIt){
		return findMessage(message, findIt, false);
	}

	public static Boolean findMessage(final Throwable ex, final String findIt, final boolean trim){
		// Printing the wrapper's stack trace adds the given throwable and all its causes as
		// "Caused by" sections, so the search covers every message in the chain.
		Throwable aux = new Exception(ex);

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		aux.printStackTrace(pw);
		return findMessage(sw.toString(), findIt, trim);
	}

	public static Boolean findMessage(String message, String findIt, final boolean trim){

		if (message == null) {
			message = "";
		}
		if (findIt == null) {
			findIt = "";
		}

		// Only plain spaces are removed, so "Null Pointer" matches "nullpointer", but tabs and
		// line breaks still count.
		String st = message.replaceAll(" ", "").toLowerCase();
		findIt = findIt.replaceAll(" ", "").toLowerCase();

		if (st.contains(findIt)) {
            return true;
        }
		return false;
	}

	public static Boolean findException(final Throwable ex, final Throwable findIt){
		Throwable aux;

		for (aux = new Exception(ex); aux != null; aux = aux.getCause()) {
			// A link is tested only when its own message is not null; the wrapper's message is the
			// given throwable's toString, so a non-null given throwable is tested.
			if (aux.getMessage() != null && aux.getCause() != null){
				if (aux.getCause().getClass().equals(findIt.getClass())) {
                    return true;
                }
			}
		}
		if (aux != null){
			if (aux.getMessage() != null){
				if (aux.getCause().getClass().equals(findIt.getClass())) {
                    return true;
                }
			}
		}
		return false;
	}

	public static Boolean findException(final Throwable ex, final Class exceptionClass){
		return findException(ex, exceptionClass.getCanonicalName());
	}

	public static Throwable getException(final Throwable ex, final Class exceptionClass){
		Throwable aux;

		for (aux = new Exception(ex); aux != null; aux = aux.getCause()) {
			if (aux.getCause() != null){
				// isAssignableFrom lets a subclass of exceptionClass match; the outermost match is
				// returned, and null when no link matches.
				if (exceptionClass.isAssignableFrom(aux.getCause().getClass())) {
                    return aux.getCause();
                }
			}
		}

		return null;
	}

	public static Boolean findException(final Throwable ex, final String exceptionClass){
		Throwable aux;

		for (aux = new Exception(ex); aux != null; aux = aux.getCause()) {
			if (aux.getMessage() != null){
				if (aux.getCause() != null){
					if (aux.getCause().getClass().getCanonicalName().equalsIgnoreCase(exceptionClass)) {
                        return true;
                    }
				}
			}
		}
		if (aux != null){
			if (aux.getMessage() != null){
				if (aux.getCause() != null){
					if (aux.getCause().getClass().getCanonicalName().equalsIgnoreCase(exceptionClass)) {
                        return true;
                    }
				}
			}
		}
		return false;
	}

	/**
	 * Mesagem de exceção
	 */
	public static String toString(Throwable ex){
		// Causes are appended before their wrapper, each after a line break, so A caused by B
		// gives "\nB\nA"; null gives an empty string.
		StringBuilder sb = new StringBuilder();
		if (ex != null){
			if (ex.getCause() != null) {
                sb.append(toString(ex.getCause()));
            }
			sb.append("\n").append(ex.toString());
		}
		return sb.toString();
	}

	public static String getFullPrintStrack(Throwable ex){
		StringBuilder sb = new StringBuilder();
		processStackTraceError(ex, sb);
		return sb.toString();
	}

	/**
	 * Same innermost-first order as toString, with each throwable's stack frames below it, one per
	 * line, indented by a tab.
	 */
	private static StringBuilder processStackTraceError(Throwable tr, StringBuilder sb){
		if (tr == null) {
            return sb;
        }
		if (tr.getCause() != null) {
            processStackTraceError(tr.getCause(), sb);
        }
		sb.append(tr.toString());
		sb.append("\n");

		for (StackTraceElement s : tr.getStackTrace()) {
			sb.append("\t" + s);
			sb.append("\n");
		}

		return sb;
	}
}
