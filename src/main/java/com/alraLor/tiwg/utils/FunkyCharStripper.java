package com.alraLor.tiwg.utils;

public class FunkyCharStripper { 
 
 /**
  * Each code is replaced by the string at the same index, so the ellipsis becomes "...".
  */
 private final static String [] swapCodes = new String [] { "\u2013", "\u2014", "\u2019", "\u2018", "\u201d", "\u201c", "\u2026" };
 private final static String [] swapStrings = new String [] { "--", "--", "'", "'", "\"", "\"", "..." };

 public static String stripFunkyChars(String s) {
  // replaceAll takes a regex, and none of these characters has a special meaning in one. A null s
  // throws NullPointerException.
  for (int i = 0; i < swapCodes.length; i++)
   s = s.replaceAll(swapCodes[i], swapStrings[i]);

  return s;

 }


 public static void main(String [] args) {
  String s = "Jordan said, \u201cMy name is Jordan Q. Sample\u2026 and I\u2019ve been blah blah.\u201d But \u2018he did not\u2019 blah \u2013 and then more blah.";
  System.out.print(stripFunkyChars(s));

 }



}
