/*
 * Empty class with no fields or methods.
 */
package com.example.perfect_app.bean;

public class DeletePackageRes{
}
