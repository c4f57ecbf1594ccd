// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): the base type of selection filters.
// This stand-in opens the system picker, which cannot apply filters, so it asks nothing of a filter.
package com.zhihu.matisse.filter;

public abstract class Filter {
}
