// Replacement for smarttop's Province bean, with the app's extra display field title.
package com.smarttop.library.bean;

public class Province extends Area {
    public String title;
}
