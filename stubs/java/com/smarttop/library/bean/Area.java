// Replacement for the smarttop address selector: common fields of one region (id, name) shared by its beans.
package com.smarttop.library.bean;

public class Area {
    public int id;
    public String name;
}
