// Replacement for smarttop's County bean.
package com.smarttop.library.bean;

public class County extends Area {
}
