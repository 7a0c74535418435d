// Replacement for smarttop's City bean.
package com.smarttop.library.bean;

public class City extends Area {
}
