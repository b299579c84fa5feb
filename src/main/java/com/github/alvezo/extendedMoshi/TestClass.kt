/*
 * Declares an empty public class with no members or behaviour.
 */
package com.github.alvezo.extendedMoshi

class TestClass
